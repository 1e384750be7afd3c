package serverSide;

public class Start {
    public static void main(String[] args) {
        // start in command line with arg server port
        int port = Integer.parseInt(args[0]);
        new MyServerSocket(port);
    }
}
