// Stand-in for the upstream flow that MultiHandler's flow role collects from.
package A1;

import J0.a_2;

public interface b_2 {
    Object collect(a_2 collector, o3.b_2 continuation);
}
