/*
 * Facade that forwards roof and sensor requests to the managers held in its fields. Roof and
 * server calls go to the Raspberry manager, and readings come from the Arduino manager. The
 * forwarding methods dereference those fields directly, so the matching setters must run first, as
 * Main does at startup. Umbrella commands first look up a server by id and then act on it.
 */
package controller;

import java.util.List;
import java.util.Map;

import model.Type;
import model.arduino.IArduinoManager;
import model.raspberry.IRaspServer;
import model.raspberry.RaspManager;

import view.IGeneralGUI;

public class Controller {
	private static Controller SINGLETON = null;
	private IArduinoManager arduManager;
	private RaspManager raspManager;
	private IGeneralGUI genGui;
	
	/**
	 * Creates the single instance lazily. The second null check inside the lock stops two threads
	 * that both saw null from each building their own Controller.
	 */
	public static Controller getController() {
		if(SINGLETON == null) {
			synchronized(Controller.class) {
				if(SINGLETON == null) {
					SINGLETON = new Controller();
				}
			}
		}
		return SINGLETON;
	}
	
	private Controller() {}
	
	public Map<IRaspServer, Boolean> openAll() {
		return this.raspManager.openAll();
	}
	
	public Map<IRaspServer, Boolean> closeAll() {
		return this.raspManager.closeAll();
	}
	
	public List<String> getId(){
		return this.raspManager.getId();
	}
	
	public boolean startAll() throws Exception {
		return this.raspManager.startAll();
	}
	
	public boolean allStarted() {
		return this.raspManager.allStarted();
	}
	
	public IRaspServer getRaspServer(int id) throws Exception {
        return raspManager.getRaspServer(id);
    }
	
	/**
	 * An exception from looking up the server by id reaches the caller unchanged, so no command is
	 * sent.
	 */
	public void closeUmbrella(int id) throws Exception {
		this.getRaspServer(id).closeUmbrella();
	}
	
	public void openUmbrella(int id) throws Exception {
		this.getRaspServer(id).openUmbrella();
	}
	
	public void setGeneralGUI(IGeneralGUI genGui) {
		this.genGui = genGui;
	}
	
	public void setRaspManager(RaspManager raspManager) {
		this.raspManager = raspManager;
	}
	
	public void setArduinoManager(IArduinoManager arduManager) {
		this.arduManager = arduManager;
	}
	
	/**
	 * This method return the stored values of the sensors;
	 * @return Map<Type,Double> : one entry for each sensor type present,
	 * with the average of the stored values of that type.
	 * @see Type
	 */
	public Map<Type,Double> getUpdateValue(){
		// No serial traffic happens here: the manager averages the last values its components
		// already hold.
		return this.arduManager.getStoredValue();
	}
}
