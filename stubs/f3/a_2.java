// Stand-in for an obfuscated marker interface that MultiHandler implements (no members).
package f3;

public interface a_2 {
}
