// Stand-in for an obfuscated helper bound to a TextView (MultiHandler's kind 29 holds it).
package k0;

import android.widget.TextView;

public final class g {
    public final TextView a;

    public g(TextView view) {
        this.a = view;
    }
}
