package model.raspberry;

import java.util.Set;

import model.IComponent;
import model.Type;

public interface IRaspServer {

	/**
	 * open the umbrella of the row if it is not opened yet
	 * @throws Exception
	 */
	public void openUmbrella() throws Exception;

	/**
	 * close the umbrella of the row if it is opened
	 * @throws Exception
	 */
	public void closeUmbrella() throws Exception;

	/**
	 * switch off the row
	 * @return true if it is switched off else otherwise
	 */
	public boolean switchOff();

	/**
	 * set a value to a component of a row
	 * @param val is the value which must be setted
	 * @param component is the object which determinates the pin, repreesentation of hardware peripherals.
	 * after the socket sends the xml message with the data to the raspberry the method will wait for an xml response from the server
	 * and check it, otherwise an exception will be thrown
	 * @throws Exception 
	 */
	public void setValue(float  val, IComponent component) throws Exception;

	/**
	 * read the value of a component of the row
	 * @param component
	 * @return the value read
	 * @throws Exception
	 */
	public float  readValue(IComponent component) throws Exception;

	/**
	 * set a value to every components of the given type in the row
	 * @param type
	 * @param val
	 * @throws Exception 
	 */
	public void setValues(Type type, float val) throws Exception;

	/**
	 * add a component in the row
	 * @param component
	 * @return
	 */
	public boolean addComponent(IComponent component);

	/**
	 * remove the component from the row
	 * @param component
	 * @return
	 */
	public boolean removeComponent(IComponent component);

	/**
	 * read the given type of peripherals from the row.
	 * If the value of the xml response is an error, an exception is thrown
	 * @param type
	 * @return
	 * @throws Exception 
	 */
	float read(Type type) throws Exception;


	/**
	 * get the ip address of the raspberry server (or row) as a string
	 * @return String
	 */
	String getIp();

	/**
	 * get all the components of the row
	 * @return set
	 */
	Set<IComponent> getComponents();

	/**
	 * return the id of the row
	 * @return
	 */
	short getId();

	/**
	 * check if the row is opened
	 * @return true if it is, otherwise false
	 */
	boolean isOpened();

	@Override
	public boolean equals(Object obj);

	@Override
	public int hashCode();

}
