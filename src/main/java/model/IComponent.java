package model;

/**
 * Implementations may ignore out-of-range values on set, and getValue throws while no value has
 * been stored.
 */
public interface IComponent {
	
	/**
	 * Method that set the value of Sensor or Actuator.
	 * 
	 * @param value
	 */
	void setValue(final float value);
	
	/**
	 * Method that return the Type of Component.
	 * 
	 * @return Type of Component (@see Type)
	 */
	Type getType();
	
	/**
	 * Method that return the value of Sensor or Actuator.
	 * 
	 * @return the value of the Component.
	 */
	float getValue() throws Exception;
	
	/**
	 * Methor that return the pin's number of Arduino.
	 * 
	 * @return the pin number
	 */
	short getPin();
}
