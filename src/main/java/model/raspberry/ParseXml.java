/*
 * Pairs one request with its reply and turns the reply into a float. The constructor parses both
 * texts as UTF-8 XML, so malformed text fails at construction. getResponseValue maps both root
 * element names to EnumMsg, then reads the value attribute. That value is numeric for reads and
 * the id query, and is the OK text for commands, which yields the marker -1.
 */
package model.raspberry;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import model.EnumMsg;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class ParseXml implements IParseXml {

	private final Document msgParsed;
	private final Document responseParsed;
	private final String msg;
	private final String response;
	
	
	
	public ParseXml(String message, String response) throws Exception {
		this.msg = message;
		this.response = response;
		SAXBuilder builder = new SAXBuilder();
		// the response comes from the network: refuse DTDs and external entities
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		builder.setExpandEntities(false);
		InputStream in = new ByteArrayInputStream(message.getBytes("UTF-8"));
		this.msgParsed = builder.build(in);
		in = new ByteArrayInputStream(response.getBytes("UTF-8"));
		this.responseParsed = builder.build(in);
	}
	
	@Override
	public float getResponseValue() throws Exception{
		Element rootRequest = msgParsed.getRootElement();
		Element rootResponse = responseParsed.getRootElement();
		// EnumMsg.valueOf throws IllegalArgumentException for a root name that is not an EnumMsg
		// constant.
		EnumMsg typeRequest = EnumMsg.valueOf(rootRequest.getName());
		EnumMsg typeResponse = EnumMsg.valueOf(rootResponse.getName());
		// A reply whose root differs from the request's root is rejected here, before the switch,
		// so the ERROR case is reached only when the request root is ERROR too.
		if(!typeRequest.equals(typeResponse)){
			throw new IllegalArgumentException("mismatch from type message and type answer");
		}
		switch (typeResponse) {
		case ERROR:{
			throw new Exception("server can't execute the request");
		}
		case READ:{
			return getValue(rootResponse);

		}
		case READ_VALUE:{
			return getValue(rootResponse);
		}
		case SET_VALUE:{
			return isOk(rootResponse);
		}
		case SET_VALUES:{
			return isOk(rootResponse);
		}
		case OPEN:{
			return isOk(rootResponse);
		}
		case CLOSE:{
			return isOk(rootResponse);
		}
		case WHO_ARE_YOU:{
			return getValue(rootResponse);
		}
		default:
			throw new IllegalArgumentException("parsing error in response");
		}
	}
	
	private float getValue(Element root) throws Exception{
		// getAttribute returns null when the value attribute is absent, which ends in a
		// NullPointerException. Example: value="21.5" returns 21.5, while non-numeric text throws
		// NumberFormatException.
		String value = root.getAttribute(Costant.VALUE).getValue();
		if( value.equals(EnumMsg.ERROR.toString())){
			throw new Exception("server can't execute the request");
		}
		return Float.valueOf(value);
	}
	
	private float isOk(Element root) throws Exception{
		String value = root.getAttribute(Costant.VALUE).getValue();
		if(!value.equals(EnumMsg.OK.toString())){
			throw new IllegalArgumentException("parsing error in response");
		}
		// -1 marks success, and RaspServer.waitResponse checks for exactly this value.
		return -1.0F;
	}


	@Override
	public Document getMsgParsed() {
		return msgParsed;
	}


	@Override
	public Document getResponseParsed() {
		return responseParsed;
	}


	@Override
	public String getMsg() {
		return msg;
	}


	@Override
	public String getResponse() {
		return response;
	}

}
