/*
 * Holds one process-wide flag, isMenuRunning, in a singleton that is created on the first
 * getInstance call and then read and set by callers.
 */
package ch.tourdata.connect;

public class Runtimehandler {
    private static Runtimehandler instance;
    private boolean isMenuRunning;

    private Runtimehandler() {
        isMenuRunning = false;
    }

    public static Runtimehandler getInstance() {
        if (instance == null) {
            instance = new Runtimehandler();
        }
        return instance;
    }

    public boolean isMenuRunning() {
        return isMenuRunning;
    }

    public void setMenuRunning(boolean isMenuRunning) {
        this.isMenuRunning = isMenuRunning;
    }
}
