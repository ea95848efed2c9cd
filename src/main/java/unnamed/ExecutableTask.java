/*
 * A Runnable that can also be told to stop running.
 */
package unnamed;

public interface ExecutableTask extends Runnable {

    public void stop();

}
