// Stand-in for AccessibilityNodeProviderCompat's pre-API-26 provider: holds the compat provider it serves.
package U;

public final class g {
    public final Object a;

    public g(Object provider) {
        this.a = provider;
    }
}
