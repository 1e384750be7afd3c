/*
 * Attribute names shared by the requests XmlMessage writes and ParseXml reads.
 */
package model.raspberry;

public class Costant {

	public static final String TYPE = "type";
	public static final String PIN = "pin";
	public static final String VALUE = "value";

}
