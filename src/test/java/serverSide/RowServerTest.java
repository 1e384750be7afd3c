/*
 * Starts the row server once through Start.main on a fixed port and asks it questions with the
 * desktop's own XmlMessage, ClientSocket and ParseXml. Each ask opens a fresh connection, waits up
 * to 5 s for a response, and parses it against the request that was sent. The motor's state is
 * read back from the pin factory, so OPEN and CLOSE are checked on the output pin itself and not
 * only in the reply. ParseRequest is also called directly, without a socket, for inputs a client
 * would not send.
 */
package serverSide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import org.jdom2.Element;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pi4j.io.gpio.GpioFactory;
import com.pi4j.io.gpio.GpioPin;
import com.pi4j.io.gpio.GpioPinDigitalOutput;

import model.Component;
import model.Type;
import model.raspberry.ClientSocket;
import model.raspberry.IXmlMessage;
import model.raspberry.ParseXml;
import model.raspberry.XmlMessage;

/**
 * The row server as Start runs it, asked by the desktop's own client classes.
 */
public class RowServerTest {

	private static final int PORT = 19931;

	@BeforeClass
	public static void startRow() throws Exception {
		// Start.main returns while the server keeps running; the loop waits up to 5 s for the port
		// to accept, and if it never does, the tests fail on their first ask.
		Start.main(new String[] {String.valueOf(PORT)});
		for(int i = 0; i < 50; i++) {
			try (Socket s = new Socket("127.0.0.1", PORT)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	private static ParseXml ask(IXmlMessage message) throws Exception {
		ClientSocket socket = new ClientSocket("127.0.0.1", PORT, message.getMessage());
		// If no response arrives within 5 s, a null response goes to ParseXml.
		for(int i = 0; i < 50 && socket.getResponse() == null; i++) {
			Thread.sleep(100);
		}
		return new ParseXml(message.getMessage(), socket.getResponse());
	}

	private static boolean motorHigh() {
		// Looks up the pin named "Motor" among those provisioned in the pi4j factory shared with
		// the server.
		for(GpioPin pin : GpioFactory.getInstance().getProvisionedPins()) {
			if(pin.getName().equals("Motor")) {
				return ((GpioPinDigitalOutput) pin).isHigh();
			}
		}
		throw new AssertionError("no motor pin");
	}

	@Test
	public void openCloseDriveTheMotorAndWhoAreYouAnswersTheId() throws Exception {
		XmlMessage message = new XmlMessage();
		message.createOpen();
		// OPEN and CLOSE answer the value -1, and WHO_ARE_YOU answers the row's id, 1.
		assertEquals(-1f, ask(message).getResponseValue(), 0f);
		assertTrue(motorHigh());
		message.createClose();
		assertEquals(-1f, ask(message).getResponseValue(), 0f);
		assertFalse(motorHigh());
		message.createGetId();
		assertEquals(1f, ask(message).getResponseValue(), 0f);
	}

	@Test
	public void otherRequestsAndMalformedXmlAnswerError() throws Exception {
		Component pin = new Component((short) 3, Type.WET_SENSOR);
		XmlMessage[] messages = {new XmlMessage(), new XmlMessage(), new XmlMessage(), new XmlMessage()};
		messages[0].createRead(Type.TEMP_SENSOR);
		messages[1].createReadValue(pin);
		messages[2].createSetValue(1f, pin);
		messages[3].createSetValues(Type.WET_SENSOR, 1f);
		// Each of these requests must be answered with its own root name and the value ERROR.
		for(XmlMessage message : messages) {
			ParseXml answer = ask(message);
			Element root = answer.getResponseParsed().getRootElement();
			assertEquals(answer.getMsgParsed().getRootElement().getName(), root.getName());
			assertEquals("ERROR", root.getAttributeValue(Costant.VALUE));
		}
		// An unknown root is echoed back with the value ERROR, while XML that does not parse gets
		// an ERROR root.
		Element unknown = new ParseRequest("<FOO />").getResponseXml().getRootElement();
		assertEquals("FOO", unknown.getName());
		assertEquals("ERROR", unknown.getAttributeValue(Costant.VALUE));
		Element malformed = new ParseRequest("<OPEN").getResponseXml().getRootElement();
		assertEquals("ERROR", malformed.getName());
		assertEquals("ERROR", malformed.getAttributeValue(Costant.VALUE));
		// A client that sends nothing and ends its output must still get the ERROR answer as its
		// second line; the 5 s timeout makes the test fail rather than hang.
		try (Socket silent = new Socket("127.0.0.1", PORT)) {
			silent.setSoTimeout(5000);
			silent.shutdownOutput();
			BufferedReader in = new BufferedReader(new InputStreamReader(silent.getInputStream()));
			in.readLine();
			assertEquals("<ERROR value=\"ERROR\" />", in.readLine());
		}
	}
}
