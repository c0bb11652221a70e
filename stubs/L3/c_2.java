// Stand-in for kotlinx.coroutines' FlowCollector.
package L3;

public interface c_2 {
}
