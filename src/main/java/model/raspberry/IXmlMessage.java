package model.raspberry;

import model.IComponent;
import model.Type;

public interface IXmlMessage {

	/**
	 * create the xml message to read a type of peripherals
	 * @param type
	 */
	void createRead(Type type);
	
	void createReadValue(IComponent component);
    
	void createSetValue(float val, IComponent component);
    
	void createSetValues(Type type, float val);
    
	String getMessage();
    
	public void createOpen();
	
	public void createClose();
	
	void createGetId();
}
