/*
 * One sensor or actuator on a board pin, holding its latest reading. A value outside the range
 * allowed for its type is refused with a message, and reading before any value has been accepted
 * throws.
 */
package model;

public class Component implements IComponent{

	private static final String ERR_VALUE_MSG = "Error, value passed is not valid";
	
	private final Type type;
	private volatile float value;
	private final short pin;

	public Component(final short _pin, final Type _type) {
		this.pin = _pin;
		this.type = _type;
		// Float.MAX_VALUE marks the value as unset, and getValue throws while it remains.
		this.value = Float.MAX_VALUE;
	}
	
	@Override
	public void setValue(float _value) {
		if(this.isOk(_value))
			this.value = _value;
		else
			System.err.println(ERR_VALUE_MSG);
	}

	@Override
	public Type getType() {
		return this.type;
	}

	@Override
	public float getValue() throws Exception{
		if(this.value == Float.MAX_VALUE)
			throw new Exception("Can't get value because not initialized!");
		else {
			return this.value;
		}
	}

	@Override
	public short getPin() {
		return this.pin;
	}
	
	/**
	 * Example: 200 is refused for a DC motor (0 to 180), but a brightness sensor accepts it under
	 * the default 0 to 1023.
	 */
	private boolean isOk(float _value) {
		boolean res = false;
		switch(this.type) {
			case DCMOTOR_ACTUATOR:
				if(_value >= 0 && _value <=180) { res = true; }
				break;
			case TEMP_SENSOR:
				if(_value >= -38 && _value <=365) { res = true; }
				break;
			default:
				if(_value >= 0 && _value <=1023) { res = true; }
				break;
		}
		return res;
	}

}
