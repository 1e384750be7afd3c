package model.raspberry;

import org.jdom2.Document;

public interface IParseXml {

	/**
	 * get the return value of the response, computed from the message and the response of a {@link ClientSocket}.
	 * If the request could not be read or set to a peripheral an exception is thrown
	 * @return it
	 * @throws Exception
	 */
	float getResponseValue() throws Exception;

	/**
	 * get the message parsed
	 * @return it
	 */
	Document getMsgParsed();

	/**
	 * get the response parsed
	 * @return it
	 */
	Document getResponseParsed();

	/**
	 * get the message, the command to read or set to a peripheral
	 * @return it
	 */
	String getMsg();

	/**
	 * get the response, generated from the server request
	 * @return it
	 */
	String getResponse();

}
