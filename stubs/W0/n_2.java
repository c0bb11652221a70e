// Stand-in for webkit's WEB_MESSAGE_ARRAY_BUFFER feature: b() tells whether message payloads are supported.
package W0;

public final class n_2 {
    public static final n_2 a = new n_2();

    private n_2() {
    }

    // The served boundary interfaces carry WebMessagePayloadBoundaryInterface, so payloads are supported.
    public boolean b() {
        return true;
    }
}
