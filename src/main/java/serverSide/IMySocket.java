/*
 * One client connection: accept must complete before run serves that client.
 */
package serverSide;

import java.io.IOException;

public interface IMySocket extends Runnable{

    void accept() throws IOException;

    boolean isConnected();

    boolean isClosed();

}
