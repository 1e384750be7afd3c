/*
 * Builds the XML request texts sent to a row server. Each create method makes a document whose
 * single root element is named after an EnumMsg constant, adds type, pin or value attributes, and
 * overwrites message with its serialized text. getMessage returns the last one built, or null if
 * none was built. ParseXml later maps that root name back with EnumMsg.valueOf, so the names must
 * stay EnumMsg constant names.
 */
package model.raspberry;

import model.EnumMsg;
import model.IComponent;
import model.Type;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;

public class XmlMessage implements IXmlMessage {

	private String message;

	public XmlMessage(){
	}

	@Override
	public void createRead(Type type) {
		Element root = new Element(EnumMsg.READ.toString());
		root.setAttribute(Costant.TYPE, type.toString());
		Document doc = new Document(root);
		XMLOutputter outputter = new XMLOutputter();
		message = outputter.outputString(doc);
	}

	@Override
	public void createReadValue(IComponent component){
		Element root = new Element(EnumMsg.READ_VALUE.toString());
		// The pin comes from component.getPin, and a read needs no value attribute.
		root.setAttribute(Costant.PIN, String.valueOf(component.getPin()));
		Document doc = new Document(root);
		XMLOutputter outputter = new XMLOutputter();
		message = outputter.outputString(doc);
	}
	@Override
	public void createSetValue(float value, IComponent component) {
		Element root = new Element(EnumMsg.SET_VALUE.toString());
		root.setAttribute(Costant.PIN, String.valueOf(component.getPin()));
		// Example: value 1.5 on pin 3 gives the SET_VALUE root with pin="3" and value="1.5"
		// attributes.
		root.setAttribute(Costant.VALUE, String.valueOf(value));
		Document doc = new Document(root);
		XMLOutputter outputter = new XMLOutputter();
		message = outputter.outputString(doc);
	}


	@Override
	public void createSetValues(Type type, float value) {
		Element root = new Element(EnumMsg.SET_VALUES.toString());
		root.setAttribute(Costant.TYPE,type.toString());
		root.setAttribute(Costant.VALUE,String.valueOf(value));
		Document doc = new Document(root);
		XMLOutputter outputter = new XMLOutputter();
		message = outputter.outputString(doc);
	}

	@Override
	public String getMessage() {
		return message;
	}


	@Override
	public void createOpen() {
		// Open, close and id requests carry no attributes; the root name alone is the command.
		Element root = new Element(EnumMsg.OPEN.toString());
		Document doc = new Document(root);
		XMLOutputter outputter = new XMLOutputter();
		message = outputter.outputString(doc);
	}

	@Override
	public void createClose() {
		Element root = new Element(EnumMsg.CLOSE.toString());
		Document doc = new Document(root);
		XMLOutputter outputter = new XMLOutputter();
		message = outputter.outputString(doc);
	}

	@Override
	public void createGetId() {
		Element root = new Element(EnumMsg.WHO_ARE_YOU.toString());
		Document doc = new Document(root);
		XMLOutputter outputter = new XMLOutputter();
		message = outputter.outputString(doc);
	}
}
