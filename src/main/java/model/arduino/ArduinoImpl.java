/*
 * One board reached over a serial port. It discovers its components at construction and refreshes
 * their readings on demand. setup asks the board for its sensor list, then requests each matched
 * sensor's first value in turn over the same channel. updateValue later opens a fresh channel,
 * asks for all values at once and copies each number into the components whose type name matches
 * the key. getAVGValue refreshes before averaging.
 */
package model.arduino;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonNumber;
import javax.json.JsonObject;
import javax.json.JsonReader;

import model.Component;
import model.EnumMsg;
import model.IComponent;
import model.Type;
import model.arduino.connection.CommChannel;
import model.arduino.connection.SerialCommChannel;

public class ArduinoImpl implements IArduino{
		
	private final int id;
	private final String serialPort;
	private final Set<IComponent> components;
	
	
	public ArduinoImpl(final int id, final String serialPort) throws Exception {
		this.id = id;
		this.serialPort = serialPort;
		this.components = new HashSet<>();
		// Construction blocks on serial I/O. An exception from opening the channel, or from
		// parsing the sensor list, propagates out of the constructor.
		this.setup();
	}
	
	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public String getSerialPort() {
		return this.serialPort;
	}

	@Override
	public boolean addComponent(IComponent c) {
		return this.components.add(c);
	}

	@Override
	public boolean removeComponent(IComponent c) {
		return this.components.remove(c);
	}

	@Override
	public Set<IComponent> getComponents() {
		// Returns a copy, so callers can change the returned set without affecting this board's
		// components.
		return new HashSet<>(this.components);
	}

	@Override
	public Set<IComponent> getComponents(Type _type) {
		Set<IComponent> ret = new HashSet<>(this.components);
		ret.removeIf(c -> {return c.getType() != _type;});
		return ret;
	}

	@Override
	public double getAVGValue(Type t) throws Exception {
		// Existence is checked against the held components before any serial traffic, so asking
		// for an absent type throws without opening the port.
		if(this.components.stream().filter(c -> c.getType() == t).count() > 0) { //esiste
			this.updateValue();
			return this.components.stream().filter(c -> c.getType() == t).mapToDouble(c -> {
				try {
					return c.getValue();
				} catch (Exception e) {
					e.printStackTrace();
					return Double.MAX_VALUE;
				}
			}).filter(d -> d != Double.MAX_VALUE).average().getAsDouble();
		}else {
			throw new Exception("Type Sensor not present!");
		}
		
	}

	@Override
	public void updateValue() {
		SerialCommChannel channel = null;
		try {
			channel = new SerialCommChannel(serialPort,9600);
			// Each refresh opens a new channel and waits two seconds before sending, so one call
			// takes at least that long.
			Thread.sleep(2000);
			
			channel.sendMsg(EnumMsg.GET_ALL.toString());
			String msg = channel.receiveMsg();
			System.out.println("Msg: "+msg+".");
			JsonReader readerValue = Json.createReader(new StringReader(msg));
			JsonObject objValue = readerValue.readObject();
			// Every component whose type name equals a reply key gets that key's number, and keys
			// with no matching component are ignored. Component.setValue refuses out-of-range
			// numbers.
			objValue.forEach((k,v) -> {
				this.components.forEach(c -> {
					if(c.getType().toString().equals(k)) {
						JsonNumber value = objValue.getJsonNumber(c.getType().toString());
						c.setValue((float)value.doubleValue());
					}
				});
				
			});
			}catch (Exception e) {
				// Any failure, including a malformed reply, is reported only by this message, and
				// components keep their previous values.
				System.err.println("ArduinoImpl updateValue JasonParsingException");
			}finally {
				// closed also when the reply is missing or malformed, so the next refresh can open it
				if(channel != null) {
					channel.close();
				}
			}
	}
	
	/**
	 * Returns null when the key names no Type, which setup uses to skip unknown entries.
	 */
	private Type matchType(String s) {
		for(Type t : Type.values()) {
			if(t.toString().equals(s)) {
				return t;
			}
		}
		return null;
	}
	
	private void setup() throws Exception{
		System.out.println("***SETUP ArduinoImpl***");
		CommChannel channel = new SerialCommChannel(serialPort,9600);
		try {
			Thread.sleep(4000);
			channel.sendMsg(EnumMsg.GET_SENSOR.toString()); //request sensor list
			String msg = channel.receiveMsg();
			System.out.println("Messaggio di risposta: "+msg);
			JsonReader reader = Json.createReader(new StringReader(msg)); 
			JsonObject obj = reader.readObject(); //take msg
			obj.forEach((s,v) -> {
				if(matchType(s) != null) {
					Type t = matchType(s);
					// The sensor list maps each type name to its pin, and the value's JSON text is
					// parsed as the pin number.
					IComponent c = new Component((short)Integer.parseInt(v.toString()),t);
					// Each sensor is asked for its own value by sending its type name. A failed
					// reply skips just that sensor, which is then never added.
					channel.sendMsg(t.toString());
					try {
						String msgValue = channel.receiveMsg();
						JsonReader readerValue = Json.createReader(new StringReader(msgValue));
						JsonObject objValue = readerValue.readObject();
						JsonNumber value = objValue.getJsonNumber(c.getType().toString());
						c.setValue((float)value.doubleValue());
						this.addComponent(c);
					} catch (Exception e) {
						System.err.println("ArduinoImpl setup JasonParsingException");
					}
				}
			});
		} finally {
			// closed also when the reply is not a JSON object
			channel.close();
		}
		System.out.println("Fine setup arduino");
	}

}
