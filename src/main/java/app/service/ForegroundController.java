/*
 * Abstracts foreground-service operations: entering the foreground with a notification and type,
 * posting or cancelling notifications, and stopping.
 */
package app.service;

import android.app.Notification;

public interface ForegroundController {
    void startForeground(int id, int serviceType, android.app.Notification notification);
    void cancelNotification(int id);
    void notify(int id, android.app.Notification notification);
    void stop();
}
