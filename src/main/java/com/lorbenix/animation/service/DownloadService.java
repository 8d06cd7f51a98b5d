/*
 * Runs video downloads as a started service that turns each request into a foreground notification
 * and relays results on the Otto event bus. Callers use the static obtainM3u8url, progressUpdate
 * and downloadComplete helpers, which send an Intent carrying an ACTION and a VideoEntity, and
 * onStartCommand dispatches on that action to the private method of the same name. Resolving the
 * m3u8 address is handed to a hidden M3u8WebView added to the window in onCreate, which answers
 * through playVideo or onError. Those callbacks call the static helpers again, so their results
 * re-enter through onStartCommand.
 */
package com.lorbenix.animation.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.BusProvider;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.ui.activity.DownLoadActivity;
import com.lorbenix.animation.util.PatternMatcher;
import com.lorbenix.animation.video.download.DownloadNotification;
import com.lorbenix.animation.video.m3u8.M3u8WebView;
import com.squareup.otto.Subscribe;

public class DownloadService extends Service implements PatternMatcher.PlayVideoInterface {

    private M3u8WebView mM3u8WebView;


    private NotificationManager mNM;

    /**
     * One builder is reused for every notification, so title, text, intent and progress set by one
     * call carry into the next until they are overwritten.
     */
    private NotificationCompat.Builder mBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        BusProvider.getInstance().register(this);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        mM3u8WebView = new M3u8WebView(this);
        mM3u8WebView.setVisibility(View.GONE);
        // Registering the service as the callback lets the view hand the resolved address to
        // playVideo, or a failure to onError.
        mM3u8WebView.setPlayVideoInterface(this);
        // Hidden overlay web view used to resolve the m3u8 address
        mWindowManager.addView(mM3u8WebView, new WindowManager.LayoutParams(300, 300, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT));
    }

    private String intToIp(int paramInt) {
        // Reads the int as four bytes from lowest to highest, since shift binds tighter than the
        // mask, e.g. 0x0100A8C0 gives 192.168.0.1.
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "." + (0xFF & paramInt >> 16) + "."
                + (0xFF & paramInt >> 24);
    }



    public static void obtainM3u8url(VideoEntity entity){
        // Each helper starts the service through the App instance, so callers need no Context; the
        // "action" and "content" keys must match what onStartCommand and the private handlers
        // read.
        Intent intent = new Intent(App.instance, DownloadService.class);
        intent.putExtra("action", DownloadNotification.ACTION.OBTAINM3U8URL);
        intent.putExtra("content",entity);
        App.instance.startService(intent);
    }


    public static void progressUpdate(VideoEntity entity){
        Intent intent = new Intent(App.instance, DownloadService.class);
        intent.putExtra("action", DownloadNotification.ACTION.PROGRESSUPDATE);
        intent.putExtra("content",entity);
        App.instance.startService(intent);
    }

    public static void downloadComplete(VideoEntity entity){
        Intent intent = new Intent(App.instance, DownloadService.class);
        intent.putExtra("action", DownloadNotification.ACTION.COMPLETE);
        intent.putExtra("content",entity);
        App.instance.startService(intent);
    }

    @Subscribe
    public void action(DownloadNotification notifi) {
        // Only ONPAUSE is handled here; passing true removes the ongoing notification together
        // with foreground state.
        if (notifi.getAction() == DownloadNotification.ACTION.ONPAUSE) {
            Toast.makeText(this, "下载暂停", Toast.LENGTH_LONG).show();
            stopForeground(true);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private WindowManager mWindowManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent or a missing action extra throws in the cast or the switch and is
            // caught below, so such a start only prints the stack trace.
            DownloadNotification.ACTION action = (DownloadNotification.ACTION) intent.getSerializableExtra("action");
            switch (action) {
                case OBTAINM3U8URL:
                    obtainM3u8url(intent);
                    break;
                case PROGRESSUPDATE:
                    progressUpdate(intent);
                    break;
                case COMPLETE:
                    downloadComplete(intent);
                    break;
            }
        } catch (Exception ex) {
                ex.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void downloadComplete(Intent intent) {
        // Passing true also clears the shared notification, so nothing stays visible after
        // completion or an error.
        stopForeground(true);
    }

    /**
     * Fixed ID used by every notify and startForeground call, so a new download's notification
     * replaces the current one.
     */
    private int NOTIFICATION_ID = 4711;
    private Notification notification;


    private void progressUpdate(Intent intent) {
        // Shows a determinate bar: the text prints the raw progress with a percent sign, while the
        // bar gets it cast to int, so a fractional 42.7 would read "42.7%" and draw as 42.
        VideoEntity entity = intent.getParcelableExtra("content");
        Intent notificationIntent = new Intent(this, DownLoadActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        mBuilder.setContentTitle(entity.getTitle())
                .setContentIntent(contentIntent)
                .setContentText(entity.getProgress() + "%")
                .setProgress(100, (int) entity.getProgress(), false);
        mNM.notify(NOTIFICATION_ID, notification = mBuilder.build());
        // Posting the entity on the bus lets subscribers mirror the same progress.
        DownloadNotification notify = new DownloadNotification();
        notify.setAction(DownloadNotification.ACTION.PROGRESSUPDATE);
        notify.setContent(entity);
        BusProvider.getInstance().post(notify);
        // startForeground runs on every update, and only a progress of exactly 100 leaves
        // foreground, with false so the finished notification stays on screen.
        startForeground(NOTIFICATION_ID, notification);
        if(entity.getProgress() == 100){
            stopForeground(false);
        }
    }

    private void obtainM3u8url(Intent intent){
        VideoEntity entity = intent.getParcelableExtra("content");
        // The web view resolves the address later, so this only shows an indeterminate bar until
        // playVideo or onError arrives.
        mM3u8WebView.loadVideoEntity(entity);
        Intent notificationIntent = new Intent(this, DownLoadActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        mBuilder.setContentTitle(entity.getTitle())
                .setContentIntent(contentIntent)
                .setContentText(entity.getProgress() + "%")
                .setProgress(100, (int) entity.getProgress(), true);
        mNM.notify(NOTIFICATION_ID, notification = mBuilder.build());
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // The view added to the window in onCreate is removed there before the web view is
        // destroyed.
        mWindowManager.removeView(mM3u8WebView);
        mM3u8WebView.destroy();
    }

    @Override
    public void playVideo(final String url, final VideoEntity entity) {
        // Stores the resolved address on the entity, then routes it through the static
        // progressUpdate so the notification update goes back through onStartCommand, and posts
        // M8U8COMPLETE for subscribers.
        App.post(new Runnable() {
            @Override
            public void run() {
                DownloadNotification notifi = new DownloadNotification();
                notifi.setAction(DownloadNotification.ACTION.M8U8COMPLETE);
                entity.setM3u8(url);
                notifi.setContent(entity);
                progressUpdate(entity);
                BusProvider.getInstance().post(notifi);
            }
        });
    }

    @Override
    public void onError(final String url, final VideoEntity entity) {
        App.post(new Runnable() {
            @Override
            public void run() {
                // Ends foreground through the static downloadComplete path and posts M8U8ERROR
                // with the entity; the url argument is not kept.
                DownloadNotification notifi = new DownloadNotification();
                notifi.setAction(DownloadNotification.ACTION.M8U8ERROR);
                notifi.setContent(entity);
                downloadComplete(entity);
                BusProvider.getInstance().post(notifi);
            }
        });
    }
}
