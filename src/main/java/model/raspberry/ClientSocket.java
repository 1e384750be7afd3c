/*
 * Sends one text request to a host and port and collects the reply in the background. The
 * constructor connects synchronously, so an unknown host or a refused connection throws to the
 * caller. A worker thread then writes the request, reads every reply line and stores their
 * concatenation. Until that thread finishes, getResponse gives null.
 */
package model.raspberry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class ClientSocket implements IClientSocket {

	private final String hostName;
	private String message;
	/**
	 * Volatile so the value written by the worker thread is seen by the thread that calls
	 * getResponse.
	 */
	private volatile String response;
	private final int portNumber;
	private Socket socket;
	
	public ClientSocket(String hostName, int portNumber, String message) throws UnknownHostException, IOException {
		super();
		this.hostName = hostName;
		this.portNumber = portNumber;
		sendMessage(message);
	}

	private void sendMessage(String message) throws UnknownHostException, IOException{
		this.message = message;
		this.socket = new Socket(hostName, portNumber);
		MyThread myThread = new MyThread();
		myThread.start();
		
	}

	@Override
	public String getHostName() {
		return hostName;
	}


	@Override
	public int getPortNumber() {
		return portNumber;
	}

	@Override
	public String getResponse() {
		return response;
	}

	
	private class MyThread extends Thread {
		@Override
		public void run() {
			try (Socket socket = ClientSocket.this.socket;
					PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));){
				out.write(ClientSocket.this.message);
				out.flush();
				// the end of the request: the server reads until then, and answers before it closes
				socket.shutdownOutput();
				StringBuilder message= new StringBuilder();
				String line;
				while((line = in.readLine()) != null){
					// Lines are joined without separators, so a reply spread over several lines
					// arrives as one string.
					message.append(line);
				}
				ClientSocket.this.response = message.toString();
				// The parse result is discarded. Response is already set before this runs, so a
				// malformed or error reply only ends in a printed stack trace.
				IParseXml parseXml = new ParseXml(ClientSocket.this.message, response);
				parseXml.getResponseValue();
			} catch (UnknownHostException e) {
				System.err.println("Don't know about host " + hostName);
				e.printStackTrace();
			} catch (IOException e) {
				System.err.println("Couldn't get I/O for the connection to " + hostName);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}

}
