package com.github.a810587921.GlobalShop;

/**
 * Starts the queued purchases one at a time, for as long as the server runs.
 */
public class BuyQueueThread extends Thread {

    public BuyQueueThread() {
        // A daemon thread does not keep the JVM alive at shutdown.
        this.setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            _j.__();
            try {
                // About one server tick. An interrupt ends the loop.
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
