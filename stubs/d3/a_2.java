// Stand-in for the obfuscated API service type that MultiHandler's kind 24 holds (no members used).
package d3;

public interface a_2 {
}
