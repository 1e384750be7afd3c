/*
 * A server run on its own thread; stop ends it.
 */
package serverSide;

public interface IMyServerSocket extends Runnable{

    void stop();

}
