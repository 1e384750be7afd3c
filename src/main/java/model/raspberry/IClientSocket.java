package model.raspberry;

public interface IClientSocket {

	/**
	 * get the hostname of the socket
	 * @return it
	 */
	String getHostName();

	/**
	 * get the port number of the socket
	 * @return it
	 */
	int getPortNumber();

	/**
	 * get the response generated from the raspberry after a message is sent and elaborated. if null the value
	 * has not been read from the raspberry yet
	 * @return it
	 */
	String getResponse();

}
