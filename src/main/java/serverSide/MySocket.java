package serverSide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Handles a single client connection accepted from the shared ServerSocket.
 */

public class MySocket implements IMySocket {
    private final ServerSocket serverSocket;
    private Socket socket;

    public MySocket(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    @Override
    public void accept() throws IOException {
        this.socket = serverSocket.accept();
    }

    private void initSocket() {
        try {
            try (Socket clientSocket = socket; // (try-with-resources) the socket and the readers that follow are closed automatically
                 // out forwards the msg to client
                 PrintWriter out = new PrintWriter(clientSocket.getOutputStream(), true);
                 // in takes the msg from client
                 BufferedReader in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()))) {
                StringBuilder message = new StringBuilder();
                System.out.println("LOOP !READY : wait a client request message");
                String line = in.readLine();// waits until the client sends a line, null when it has closed its output
                System.out.println("EXIT from LOOP !READY");
                while(line != null){ message.append(line).append('\n'); line = in.readLine();}// leggo la vera stringa proveniente dal client, fino alla chiusura del suo output
                System.out.println("client request: " + message);
                IParseRequest request = new ParseRequest(message.toString());// la classe si occupa anche del caso del messaggio vuoto
                out.println(request.getResponse()); //output stream, response to the client
                out.flush();
            } catch (IOException e) {

                e.printStackTrace();
            }

        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    @Override
    public boolean isConnected() {
        return socket.isConnected();
    }

    @Override
    public boolean isClosed() {
        return socket.isClosed();
    }

    @Override
    public void run() {
        initSocket();
    }
}
