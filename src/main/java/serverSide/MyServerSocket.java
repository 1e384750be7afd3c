package serverSide;

import java.io.IOException;
import java.net.ServerSocket;

public class MyServerSocket implements IMyServerSocket {
    final int portNumber;
    private volatile boolean stop = false;
    private volatile ServerSocket serverSocket;

    public MyServerSocket(int port) {
        portNumber = port;
        //runs the accept loop on its own thread
        (new Thread(this)).start();
    }

    /**
     * Sets stop to true, thus stopping the server
     */
    @Override
    public void stop() {
        stop = true;
        try {
            if (serverSocket != null)
                serverSocket.close(); // ends a waiting accept
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (!stop) {

            try (ServerSocket serverSocket = new ServerSocket(portNumber)) { //open a ServerSocket (try with resources: ServerSocket will close automatically)
                this.serverSocket = serverSocket;
                while (!stop) {
                    IMySocket clientSocket = new MySocket(serverSocket); //creates a new socket bound to the shared ServerSocket
                    System.out.println("waiting for socket connection on port: " + portNumber);
                    clientSocket.accept(); //wait for client connection
                    System.out.println("socket connected");
                    Thread t = new Thread(clientSocket);
                    t.start();//starts new thread
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }
}
