/*
 * Packs one of two deferred actions into a Runnable, chosen by which constructor is used. One puts
 * a SystemForegroundService into the foreground with a notification, and the other forwards an
 * activity-resize callback with a Bundle. The shared fields hold different things in each case,
 * and type records which case applies so run can cast owner and payload back.
 */
package app.service;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.work.impl.foreground.SystemForegroundService;

import tabs.CallbackHolder;

public final class ForegroundRunnable implements Runnable {
    public final Object owner;
    public final int notificationId;
    public final Parcelable payload;
    public final int extraInt;
    public final int type;

    /**
     * Sets type 0; payload holds the Notification and extraInt the foreground service type.
     */
    public ForegroundRunnable(SystemForegroundService owner, int notificationId, Notification notification, int serviceType) {
        this.type = 0;
        this.owner = owner;
        this.notificationId = notificationId;
        this.payload = notification;
        this.extraInt = serviceType;
    }

    /**
     * Sets type 1; notificationId holds the task id, extraInt the mode and payload the Bundle.
     */
    public ForegroundRunnable(CallbackHolder listener, int taskId, int mode, Bundle config) {
        this.type = 1;
        this.owner = listener;
        this.notificationId = taskId;
        this.extraInt = mode;
        this.payload = config;
    }

    // Type 0 starts the foreground service, type 1 forwards an activity resize.
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                Notification notification = (Notification) this.payload;
                SystemForegroundService service = (SystemForegroundService) this.owner;
                // The overload that takes a foreground service type exists only from Android Q, so
                // older releases use the two-argument call and extraInt goes unused.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    service.startForeground(notificationId, notification, this.extraInt);
                    break;
                } else {
                    service.startForeground(notificationId, notification);
                    break;
                }
            // Any type other than 0 is handled as a resize; the constructors only ever set 0 or 1.
            default:
                CallbackHolder listener = (CallbackHolder) this.owner;
                listener.callback.onActivityResized(this.notificationId, this.extraInt, (Bundle) this.payload);
                break;
        }
    }
}
