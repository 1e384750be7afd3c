/*
 * Checks that ParseXml accepts an answer only when its root matches the request and its value is
 * not ERROR, and that ClientSocket joins an answer that arrives in two writes. A local
 * ServerSocket plays the row by hand, so the exact bytes and the timing are under the test's
 * control.
 */
package model.raspberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * The rules by which RaspServer accepts a row's answer.
 */
public class ParseXmlTest {

	/**
	 * Passes only if building the parser or reading the value throws.
	 */
	private static void rejected(String request, String response) {
		try {
			new ParseXml(request, response).getResponseValue();
			fail(response + " accepted for " + request);
		} catch (Exception e) {
			// expected
		}
	}

	@Test
	public void answersThatAreNotTheRequestedOneAreRejected() {
		rejected("<OPEN />", "<CLOSE value=\"OK\" />");
		rejected("<OPEN />", "<ERROR value=\"ERROR\" />");
		rejected("<CLOSE />", "<CLOSE value=\"ERROR\" />");
		rejected("<WHO_ARE_YOU />", "<WHO_ARE_YOU value=\"ERROR\" />");
		rejected("<OPEN />", "not xml");
	}

	@Test
	public void anAnswerSentInTwoPartsIsReadWhole() throws Exception {
		// Port 0 takes any free port, and the socket listens on loopback only.
		try (ServerSocket row = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			XmlMessage message = new XmlMessage();
			message.createGetId();
			ClientSocket client = new ClientSocket("127.0.0.1", row.getLocalPort(), message.getMessage());
			try (Socket s = row.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// The first line of the request is skipped before the element line is checked.
				in.readLine();
				assertEquals("<WHO_ARE_YOU />", in.readLine());
				OutputStream out = s.getOutputStream();
				out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n".getBytes());
				out.flush();
				// The 500 ms pause splits the answer, so the client must keep reading past the
				// declaration.
				Thread.sleep(500);
				out.write("<WHO_ARE_YOU value=\"1\" />\r\n".getBytes());
			}
			// Waits up to 50 × 100 ms = 5 s for the client's response.
			for(int i = 0; i < 50 && client.getResponse() == null; i++) {
				Thread.sleep(100);
			}
			assertEquals(1f, new ParseXml(message.getMessage(), client.getResponse()).getResponseValue(), 0f);
		}
	}
}
