package serverSide;

public class Start {
    public static void main(String[] args) {
        // start in command line with arg server port
        short port = Short.parseShort(args[0]);
        new MyServerSocket(port);
    }
}
