package serverSide;

/**
 * Enumeration of type messages
 */
public enum EnumMsg {
    ERROR, OK, READ, READ_VALUE, SET_VALUE, SET_VALUES, STOP_SERVER, OPEN, CLOSE, WHO_ARE_YOU, GET_ID, GET_ALL, GET_TEMP, GET_LUM
}
