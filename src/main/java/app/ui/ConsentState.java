/*
 * Holds the consent flow's shared static state: the info object and whether consent is settled.
 */
package app.ui;

import com.google.android.ump.ConsentInformation;

public abstract class ConsentState {
    public static ConsentInformation consentInformation;
    public static boolean consentGiven;
}
