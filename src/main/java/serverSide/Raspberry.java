package serverSide;

import com.pi4j.io.gpio.GpioController;
import com.pi4j.io.gpio.GpioFactory;
import com.pi4j.io.gpio.GpioPinDigitalOutput;
import com.pi4j.io.gpio.PinState;
import com.pi4j.io.gpio.RaspiPin;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * This class is a Singleton, that implements
 * an overall Raspberry, such as a Facade.
 */
public class Raspberry {
    private final Set<IComponent> components = new HashSet<>();// insieme dei componenti
    private static final short NUMBER = 1;
    private static volatile Raspberry raspberry = null;

    public static Raspberry getRaspberry() {
        if (raspberry == null) {
            synchronized (Raspberry.class) { // anche se ci sono più thread scrivo il codice avendo in concorrenza(synchronized) queste due istruzioni
                if (raspberry == null) {
                    raspberry = new Raspberry();
                }
            }
        }
        return raspberry;
    }

    private Raspberry() {
        try {
            final GpioController gpio = GpioFactory.getInstance();
            final GpioPinDigitalOutput dcMotor = gpio.provisionDigitalOutputPin(RaspiPin.GPIO_01, "Motor", PinState.LOW);
            //add DCMOTOR_ACTUATOR to the Set of Components
            if(this.addComponent(new Component(dcMotor, Type.DCMOTOR_ACTUATOR)))
                System.out.println("Raspberry creato, ombrellone aggiunto");
            }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * throws an exception if a DCMOTOR_ACTUATOR is already present in the Set
     */
    private boolean addComponent(final IComponent component) throws Exception {
        if (component.getType().equals(Type.DCMOTOR_ACTUATOR) && getDcMotor().isPresent())
            throw new Exception("cannot add more than one DCMOTOR_ACTUATOR(umbrella) at time ");
        this.components.add(component);
        return true;
    }

    private Optional<IComponent> getDcMotor() {
        final List<IComponent> dcMotor = this.getComponent(Type.DCMOTOR_ACTUATOR);
        final int count = dcMotor.size();
        if (count != 1) {
            return Optional.empty();
        }
        return Optional.of(dcMotor.get(0));
    }

    private List<IComponent> getComponent(final Type type) {
        return this.components.stream().
                filter(x -> x.getType().equals(type)).collect(Collectors.toList());
    }

    /*
     * currently unused
     */
    private boolean removeComponent(final IComponent component) {
        return this.components.remove(component);
    }

    public void open() {
        System.out.println("Start to open");
        try {
            this.getDcMotor().get().setHigh();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex; // no motor: the request is answered ERROR, not OK
        }
    }

    public void close() {
        System.out.println("Start to close");
        try{
            this.getDcMotor().get().setLow();
        }catch (Exception ex){
            ex.printStackTrace();
            throw ex; // no motor: the request is answered ERROR, not OK
        }
    }

    /**
     * Returns the ID of the Raspberry.
     */
    public short getId() {
        return NUMBER;
    }

}
