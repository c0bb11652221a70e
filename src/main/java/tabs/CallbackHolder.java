package tabs;

import androidx.browser.customtabs.CustomTabsCallback;

/**
 * Holds the Custom Tabs callback that activity resizes are forwarded to.
 */
public final class CallbackHolder {
    public final CustomTabsCallback callback;

    public CallbackHolder(CustomTabsCallback callback) {
        this.callback = callback;
    }
}
