// Stand-in for an obfuscated holder built from a b4.d_2 (MultiHandler's kind 16 holds it).
package c4;

import b4.d_2;

public final class l_2 {
    public final d_2 a;

    public l_2(d_2 value) {
        this.a = value;
    }
}
