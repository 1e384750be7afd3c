/*
 * Enumerates fixed serial device paths under /dev; each constant stores its path through the
 * constructor, and getPort returns that path unchanged.
 */
package model.arduino.connection;

public enum SerialPort {

	FA131("/dev/cu.usbmodemFA131"),
	FD121("/dev/cu.usbmodemFD121"),
    USB1421("/dev/cu.usbmodem1421"),
    USB1411("/dev/cu.usbmodem1411"),
    TTYUSB0("/dev/ttyUSB0"),
    TTYS0("/dev/ttyS0"),
    TTYACM0("/dev/ttyACM0"),
    TTYACM1("/dev/ttyACM1"),
	TTYAMA0("/dev/ttyAMA0");

    private final String port;

    private SerialPort(final String path) {
        this.port = path;
    }

    public String getPort() {
        return port;
    }
}
