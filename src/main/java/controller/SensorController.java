/*
 * Background watchdog that runs every half second. Each cycle averages three live readings each of
 * temperature, brightness and moisture. It tells the home view to close all roofs when the result
 * is too cold, too dark or too wet. The constructor starts its own thread, so creating the object
 * is enough to begin polling.
 */
package controller;

import model.Type;
import model.arduino.ArduinoManagerImpl;
import model.arduino.IArduinoManager;

import view.IGeneralGUI;

public class SensorController implements Runnable{
	
	private final IArduinoManager arduManager;
	private final IGeneralGUI genGui;
	
	public SensorController(IGeneralGUI genGui) {
		this.arduManager = ArduinoManagerImpl.getInstance();
		this.genGui = genGui;
		Thread myThread = new Thread(this);
		myThread.start();
	}
	
	@Override
	public void run() {
		while(true) {
			try {
				Thread.sleep(500);
				// The || short-circuits, so once the temperature check fires, brightness and
				// moisture are not read in that cycle.
				if(checkTemp() || checkBright() || checkWet()) {
					//Mandare messaggio a tutti i tetti di chiudersi
					System.out.println("Chiudi tutti");
					genGui.getHomeGUI().closeAll();
				}
			} catch (InterruptedException e) {
				// An interrupt is only printed, and the loop keeps running.
				e.printStackTrace();
			}
		}
	}
	
	private boolean checkTemp() {
		short nRead = 3;
		double tempSum = 0;
		double avg = 0;
		double coldLine = 15.00;
		
		for(int i=0; i<nRead; i++) {
			tempSum += arduManager.getSensorValue(Type.TEMP_SENSOR);
		}
		// Example: readings of 14, 15 and 16 average to 15.0, which is not below 15.00, so no
		// close is requested.
		avg = tempSum/nRead;
		if(avg<coldLine) {
			return true;
		}else {
			return false;
		} 
	}
	
	private boolean checkWet() {
		short nRead = 3;
		double rainSum = 0;
		double avg = 0;
		double rainPercent = 60.00;
		
		for(int i=0; i<nRead; i++) {
			rainSum += arduManager.getSensorValue(Type.WET_SENSOR);
		}
		avg = rainSum/nRead;
		if(avg>rainPercent) {
			return true;
		}else {
			return false;
		}
	}
	
	private boolean checkBright() {
		short nRead = 3;
		double brightSum = 0;
		double avg = 0;
		double brightLine = 200.00;
		for(int i=0; i<nRead; i++) {
			brightSum += arduManager.getSensorValue(Type.BRIGHT_SENSOR);
		}
		avg = brightSum/nRead;
		if(avg < brightLine) {
			return true;
		}else {
			return false;
		}
	}
}
