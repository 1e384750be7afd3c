package model.arduino.connection;

public interface CommChannel {
	
	
	/**
	 * send a message to the arduino
	 * @param msg message to send
	 */
	void sendMsg(String msg);

	/**
	 * receive a message from the arduino
	 * @return message
	 * 
	 * @throws InterruptedException
	 */
	String receiveMsg() throws InterruptedException;
	
	
	/**
	 * check if there is any message to read
	 * @return boolean
	 */
	boolean isMsgAvailable();

	/**
	 * close the connection
	 */
	public void close();
}
