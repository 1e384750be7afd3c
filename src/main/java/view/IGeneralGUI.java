package view;

/**
 * interface containing method to return the sub-panels of the father panel
 *
 */
public interface IGeneralGUI {

	
	/**
	 * method to get the sub-panel rappresenting the home page
	 * @return the Home Page
	 */
	HomeGUI getHomeGUI();
	
	/**
	 * method to get the sub-panel rappresenting the sensor data-sheet page
	 * @return Sensor Page
	 */
	SensorGUI getSensorGUI();
}
