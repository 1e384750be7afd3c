package model.arduino;

import java.util.Map;
import java.util.Set;

import model.Type;

/**
 * getSensorValue reads the boards live, while getStoredValue returns values already held.
 */
public interface IArduinoManager {
	boolean addArduino(IArduino a);
	boolean removeArduino(IArduino a);
	Set<IArduino> getArduinos();
	double getSensorValue(Type _type); 
	Map<Type, Double> getAllSensorValue();
	Map<Type, Double> getStoredValue();
}
