/*
 * Wires up the program at startup. The controller gets the Arduino manager, whose first
 * getInstance call probes the serial ports, then a new GUI and the Raspberry manager. A
 * SensorController then starts polling.
 */
package application;

import controller.Controller;
import controller.SensorController;

import model.arduino.ArduinoManagerImpl;
import model.raspberry.RaspManager;

import view.GeneralGUI;
import view.IGeneralGUI;

public class Main {

	public static void main(String[] args) {
		Controller controller = Controller.getController();
		controller.setArduinoManager(ArduinoManagerImpl.getInstance());
		IGeneralGUI genGui = new GeneralGUI();
		controller.setGeneralGUI(genGui);
		controller.setRaspManager(RaspManager.getRaspManager());
		new SensorController(genGui);
	}

}
