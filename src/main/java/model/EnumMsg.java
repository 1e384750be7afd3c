package model;

/**
 * Constant names are sent as text over serial, so renaming one changes the message.
 */
public enum EnumMsg {
	ERROR,
	OK,
	RESPONSE,
	READ,
	READ_VALUE,
	SET_VALUE, SET_VALUES,
	STOP_SERVER,
	OPEN,
	CLOSE,
	WHO_ARE_YOU,
	GET_ID,
	GET_SENSOR,
	GET_ALL,	//VALORI DI TUTTI I SENSORI
	GET_TEMP,
	GET_LUM,
	GET_WET
	
}
