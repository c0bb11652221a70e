// Stand-in for Kotlin's Unit: `a` is the single instance.
package k3;

public final class m_2 {
    public static final m_2 a = new m_2();

    private m_2() {
    }
}
