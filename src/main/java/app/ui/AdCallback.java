/*
 * Callback contract for ad outcomes: dismissal, a failed load, or being shown.
 */
package app.ui;

public interface AdCallback {
    void onAdDismissed();
    void onAdFailedToLoad();
    void onAdShowed();
}
