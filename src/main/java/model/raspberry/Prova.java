package model.raspberry;

import java.io.IOException;

public class Prova {

	public static void main(String[] args) {
		XmlMessage xml = new XmlMessage();
		xml.createOpen();
		try {
			new ClientSocket("192.168.43.235", 1993, xml.getMessage());
			System.out.println("connesso");
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
	}
}
