// Stand-in for Material's ViewUtils.RelativePadding (none of its members are used).
package u2;

public final class C_2 {
}
