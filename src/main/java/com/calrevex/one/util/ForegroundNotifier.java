/*
 * Promotes the wrapped Service to the foreground with an ongoing notification that opens a given
 * activity class when tapped, and can demote the service again. startForegroundNotification builds
 * the notification and hands it to Service.startForeground under one fixed id.
 * stopForegroundNotification calls stopForeground(true), which also removes that notification.
 */
package com.calrevex.one.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

/**
 * Displays notification in android control panel notification view
 *
 */
public class ForegroundNotifier 
{   
    /**
     * The id comes from the class name's hash, so it is the same on every run. Each start call
     * therefore replaces the previous foreground notification rather than adding a second one.
     */
    private static final int foregroundNotificationId = ForegroundNotifier.class.getName().hashCode();

    private Service service;
    
    public ForegroundNotifier(Service service) 
    {
        this.service = service;
    }

    private Notification buildNotification(int icon, String contentTitle, String contentText, String tickerText, Class<?> cls, int flags, Bundle extras) 
    {
        PendingIntent contentIntent = null;
        
        Intent notificationIntent = new Intent(service, cls);
        // The caller's flags, for example FLAG_ACTIVITY_CLEAR_TOP, decide how the target activity
        // is launched or reused when the notification is tapped.
        notificationIntent.addFlags(flags);
        
        if (extras!=null)
            notificationIntent.putExtras(extras);

        if (notificationIntent!=null) 
            contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);        

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service)
            .setTicker(tickerText);
        
        if (contentIntent != null)
            notificationBuilder.setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(icon)
                    .setContentIntent(contentIntent);
        
        Notification notification = notificationBuilder.build();        
        // FLAG_ONGOING_EVENT keeps the user's clear-all action from removing the notification
        // while the service runs in the foreground.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification;        
    }
    
    public void startForegroundNotification(int icon, String contentTitle, String contentText, String tickerText, Class<?> cls, int flags, Bundle extras)
    {
        Notification notification = buildNotification(icon, contentTitle, contentText, tickerText, cls, flags, extras);
        this.service.startForeground(foregroundNotificationId, notification);
    }

    public void stopForegroundNotification() {
        service.stopForeground(true);
    }
}
