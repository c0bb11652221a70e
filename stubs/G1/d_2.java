// Stand-in for Glide's TransitionFactory: picks the transition for a load by its data source.
package G1;

import com.bumptech.glide.load.DataSource;

public interface d_2 {
    c_2 c(DataSource dataSource);
}
