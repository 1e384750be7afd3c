package model.raspberry;

import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The rules by which RaspServer accepts a row's answer.
 */
public class ParseXmlTest {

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
}
