// Stand-in for AccessibilityNodeInfoCompat (only used as a return type).
package U;

public final class f_2 {
}
