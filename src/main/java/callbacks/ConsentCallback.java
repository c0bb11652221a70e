package callbacks;

/**
 * Called once the consent step has ended, whatever its outcome.
 */
public interface ConsentCallback {
    void invoke();
}
