// Stand-in for WebViewCompat.WebMessageListener.
package V0;

import W0.i_2;
import android.net.Uri;
import android.webkit.WebView;

public interface d_2 {
    void onPostMessage(WebView view, c_2 message, Uri sourceOrigin, boolean isMainFrame, i_2 replyProxy);
}
