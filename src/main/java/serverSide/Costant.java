package serverSide;

/**
 * Class with all the "static" costants
 */
public class Costant {
    public final static String TYPE = "type";
    public final static String PIN = "pin";
    public final static String VALUE = "value";
}
