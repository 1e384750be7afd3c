/*
 * Wraps one pi4j GPIO output pin with the component type it drives; setHigh and setLow switch the
 * pin and log the new level to standard output.
 */
package serverSide;

import com.pi4j.io.gpio.GpioPinDigitalOutput;

/**
 * represents the component implemented by pi4j library
 * through GPIO
 */
public class Component implements IComponent {

    private final Type type;
    private final GpioPinDigitalOutput pin;

    public Component(final GpioPinDigitalOutput pin, final Type type) {
        this.pin = pin;
        this.type = type;
    }

    @Override
    public void setHigh() {
        this.pin.high();
        System.out.println("HIGH");
    }

    @Override
    public void setLow() {
        this.pin.low();
        System.out.println("LOW");
    }

    @Override
    public Type getType() {
        return this.type;
    }

    @Override
    public boolean isHigh() {
        // Reads the live pin state, so changes made through getPin are seen too.
        return pin.isHigh();
    }

    @Override
    public GpioPinDigitalOutput getPin() {
        return pin;
    }
}
