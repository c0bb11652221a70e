// Stand-in for androidx.window's internal WindowStrictModeException: thrown when a strict check fails.
package androidx.window.core;

public class WindowStrictModeException extends IllegalStateException {
    public WindowStrictModeException(String message) {
        super(message);
    }
}
