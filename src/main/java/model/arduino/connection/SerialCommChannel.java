package model.arduino.connection;

import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

/**
 * Serial connection to an Arduino board through jssc: one message a line.
 */
public class SerialCommChannel implements CommChannel {

	/* a port that never answers (e.g. /dev/ttyS0) must not block the callers */
	private static final int TIMEOUT_MS = 3000;
	private final jssc.SerialPort port;

	public SerialCommChannel(String port, int baudRate) throws Exception {
		this.port = new jssc.SerialPort(port);
		this.port.openPort();
		// on a pseudo-terminal setParams answers false although the port works
		this.port.setParams(baudRate, jssc.SerialPort.DATABITS_8, jssc.SerialPort.STOPBITS_1, jssc.SerialPort.PARITY_NONE);
		// bytes sent before the open may still be waiting
		this.port.purgePort(jssc.SerialPort.PURGE_RXCLEAR | jssc.SerialPort.PURGE_TXCLEAR);
	}

	@Override
	public void sendMsg(String msg) {
		try {
			this.port.writeString(msg + "\n");
		} catch (SerialPortException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String receiveMsg() throws InterruptedException {
		final StringBuilder line = new StringBuilder();
		final long end = System.currentTimeMillis() + TIMEOUT_MS;
		try {
			while(true) {
				final int left = (int) Math.max(end - System.currentTimeMillis(), 1);
				final char c = (char) this.port.readBytes(1, left)[0];
				if(c == '\n') {
					return line.toString();
				}
				if(c != '\r') {
					line.append(c);
				}
			}
		} catch (SerialPortException | SerialPortTimeoutException e) {
			throw new IllegalStateException("no message from " + this.port.getPortName(), e);
		}
	}

	@Override
	public boolean isMsgAvailable() {
		try {
			return this.port.getInputBufferBytesCount() > 0;
		} catch (SerialPortException e) {
			return false;
		}
	}

	@Override
	public void close() {
		try {
			this.port.closePort();
		} catch (SerialPortException e) {
			e.printStackTrace();
		}
	}
}
