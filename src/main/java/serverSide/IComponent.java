/*
 * Contract for a typed component that drives one GPIO output pin high or low.
 */
package serverSide;

import com.pi4j.io.gpio.GpioPinDigitalOutput;

/**
 * Interface representing concrete components
 */
public interface IComponent {

    Type getType();

    boolean isHigh();

    GpioPinDigitalOutput getPin();

    void setHigh();

    void setLow();
}
