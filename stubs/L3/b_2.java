// Stand-in for kotlinx.coroutines' Flow.
package L3;

public interface b_2 {
    Object collect(c_2 collector, o3.b_2 continuation);
}
