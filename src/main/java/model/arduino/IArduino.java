/*
 * Contract for one board: its ID and serial port, the components it carries, per-type averaging
 * and an explicit refresh of readings.
 */
package model.arduino;

import java.util.Set;

import model.IComponent;
import model.Type;

public interface IArduino {
	
	int getId();
	String getSerialPort();
	boolean addComponent(IComponent c);
	boolean removeComponent(IComponent c);
	Set<IComponent> getComponents(); 
	Set<IComponent> getComponents(Type type); 
	double getAVGValue(Type type) throws Exception; 
	void updateValue();

}
