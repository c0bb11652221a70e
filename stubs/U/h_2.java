// Stand-in for AccessibilityNodeProviderCompat's API 26+ provider: holds the compat provider it serves.
package U;

public final class h_2 {
    public final Object a;

    public h_2(Object provider) {
        this.a = provider;
    }
}
