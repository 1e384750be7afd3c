/*
 * Keeps the boards found on the known serial ports and combines their readings by sensor type. The
 * private constructor probes every port and builds a board for each one that answers with a
 * positive ID. It then records which sensor types those boards carry, and only those types appear
 * in the maps returned later. getSensorValue refreshes every board through its average, while
 * getStoredValue averages the values components already hold.
 */
package model.arduino;

import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.stream.JsonParsingException;

import model.EnumMsg;
import model.IComponent;
import model.Type;
import model.arduino.connection.SerialCommChannel;
import model.arduino.connection.SerialPort;

public class ArduinoManagerImpl implements IArduinoManager{
	private static ArduinoManagerImpl SINGLETON = null;
	private final Set<IArduino> arduinoSet;
	private final Set<Type> sensorPresent;
	
	public static ArduinoManagerImpl getInstance(){
		if(SINGLETON == null) {
			synchronized (ArduinoManagerImpl.class) {
				if(SINGLETON == null) {
					SINGLETON = new ArduinoManagerImpl();
				}
			}
		}
		return SINGLETON;
	}
	
	private ArduinoManagerImpl() {
		this.arduinoSet = new HashSet<>();
		this.sensorPresent = new HashSet<>();
		try {
			// A probing failure is only printed, so the singleton can exist holding just the
			// boards added before the failure.
			this.setup();
		} catch (Exception e) {
			System.err.println("Error ArduinoControllerImpl setup");
			e.printStackTrace();
		}
		// sensorPresent is filled once here, and boards added later through addArduino do not
		// extend it.
		this.arduinoSet.forEach(a -> {
			a.getComponents().forEach(c -> sensorPresent.add(c.getType())); //registra i tipi di sensore presenti
		});
	}
	
	@Override
	public boolean addArduino(IArduino a) {
		return this.arduinoSet.add(a);
	}

	@Override
	public boolean removeArduino(IArduino a) {
		return this.arduinoSet.remove(a);
	}

	@Override
	public Set<IArduino> getArduinos() {
		return new HashSet<>(this.arduinoSet);
	}

	@Override
	public synchronized double getSensorValue(Type _type) {
		double res = 0;
		int divisor = this.arduinoSet.size();
		for (IArduino a : this.arduinoSet) { 
			try {
				res += a.getAVGValue(_type);
			} catch (Exception e) {
				// A board lacking the type, or failing to average, is left out of the divisor.
				// Example: boards returning 20 and 24 plus one without the type give 44 / 2 = 22.
				divisor--;
				e.getCause();
			}
		}
		// If no board contributes, this divides 0.0 by 0 and yields NaN. The comparisons in
		// SensorController treat NaN as false.
		res /= divisor;
		return res;
	}

	@Override
	public Map<Type, Double> getAllSensorValue() {
		Map<Type, Double> res = new HashMap<>();
		sensorPresent.forEach(s -> res.put(s, this.getSensorValue(s)));
		return res;
	}

	@Override
	public Map<Type, Double> getStoredValue() {
		Map<Type,Double> res = new HashMap<>();
		for(Type t : sensorPresent) {
			int divisor = 0;
			float tempValue = 0;
			for(IArduino a : this.arduinoSet){
				for(IComponent c : a.getComponents(t)) {
					try {
						tempValue += c.getValue();
						divisor++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// A type whose components are all unset gives 0f / 0, which is NaN.
			res.put(t, (double)(tempValue/divisor));
		}
		Set<IComponent> comp = new HashSet<>();
		Set<Float> value = new HashSet<>();
		sensorPresent.forEach(s -> {
			this.arduinoSet.forEach(a -> comp.addAll(a.getComponents(s)));
			comp.forEach(c -> {
				try {
					value.add(c.getValue());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			});
		});
		
		return res;
	}
	
	private synchronized void setup() throws Exception{
		System.out.println("***SETUP ArduinoControllerImpl***");
			for(SerialPort p : SerialPort.values()) {
				System.out.println("cerco porta: "+p);
				int id = this.requestId(p.getPort(),9600);
					// A port that answers without an ID, answers with non-JSON or fails to open
					// yields -1 and is skipped, and an ID of 0 is skipped too.
					if(id > 0) {
						System.out.println("Aggiungi arduino alla porta: "+p);
						this.addArduino(new ArduinoImpl(id,p.getPort()));
					}
			}
			System.out.println("Finito setup arduino controller");
			
	}
	
	/**
	 * Opens the port, waits four seconds, sends GET_ID and reads the ID field of the JSON reply.
	 * Every failure turns into -1 rather than an exception.
	 */
	private int requestId(final String port,final int baudRate) throws Exception {
		SerialCommChannel channel = null;
		try {
			channel = new SerialCommChannel(port,baudRate); //apri connessione seriale
			Thread.sleep(4000);
			System.out.println("***REQUEST ID***");
			channel.sendMsg(EnumMsg.GET_ID.toString()); //reqID
			String msg = channel.receiveMsg(); // respID
			System.out.println("messaggio di risposta: "+msg);
			JsonReader reader = Json.createReader(new StringReader(msg)); 
			JsonObject obj = reader.readObject(); //take msg
				if(obj.keySet().contains("ID")) {
					return obj.getInt("ID");
				}else {
					return -1;
				}
			}catch(JsonParsingException je) {
				System.err.println("Non \u00e8 un Json");
				return -1;
			} catch (Exception e) {
				System.err.println("NoSuchPortException");
				return -1;
			} finally {
				// a probed port is closed whatever it answered
				if(channel != null) {
					channel.close();
				}
			}
	}

}
