package model.raspberry;

import java.io.IOException;

public class Prova {

	public static void main(String[] args) {
		// host of the row as first argument, 192.168.43.235 when none is given
		final String host = args.length > 0 ? args[0] : "192.168.43.235";
		XmlMessage xml = new XmlMessage();
		xml.createOpen();
		try {
			new ClientSocket(host, 1993, xml.getMessage());
			System.out.println("connesso");
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
	}
}
