// Stand-in for Kotlin's Continuation.
package o3;

public interface b_2 {
}
