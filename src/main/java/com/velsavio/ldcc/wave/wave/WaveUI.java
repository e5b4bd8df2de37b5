/*
 * Posts an incoming message as a system notification, or opens it as a dialog activity.
 * sendNotification first makes sure the "Wave_Push" channel exists, then builds a one-shot
 * broadcast PendingIntent that carries the message. When the message has a notification image
 * link, posting is handed to showImageNotification, which waits for Glide to load the bitmap.
 * Otherwise the notification is posted at once. showDialog sends a one-shot activity PendingIntent
 * straight away instead of posting anything.
 */
package com.velsavio.ldcc.wave.wave;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velsavio.ldcc.wave.R;
import com.velsavio.ldcc.wave.downstream.MessageEntity;
import com.velsavio.ldcc.wave.util.WaveDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless helper whose methods are all static; the only shared value is the log tag.
 */
public class WaveUI {
    private static final String TAG = WaveUI.class.getSimpleName();
    public static void sendNotification(Context context, MessageEntity message) {
        createNotificationChannel(context);
        WaveDB DB = WaveDB.getInstance(context);
        // The row count of MESSAGE_INFO serves as both the notification id and the PendingIntent
        // request code. With 5 rows, id 5 is used; while the count stays the same, a later call
        // reuses the id and replaces the shown notification.
        int NotificationId = (int) DB.getDBTableRowCount("MESSAGE_INFO");
        // The action is the package name from WaveDB plus ".MESSAGING_OPENED", so the receiver is
        // matched by action string.
        String OpenIntentName = WaveDB.getInstance().getWaveInfoDBHelper().getPackageName() + ".MESSAGING_OPENED";
        Log.d(TAG, "sendNotification openIntentName : " + OpenIntentName);
        Intent openIntent = new Intent(OpenIntentName);
        Bundle bundle = new Bundle();
        // The message travels both as a parcelable and, separately, as its doc_id string extra.
        bundle.putParcelable("message", message);
        openIntent.putExtras(bundle);
        openIntent.putExtra("doc_id", message.getDocId());

        // Each pass overwrites the component, so the intent ends up explicit to the last matching
        // receiver. If nothing matches, it stays implicit with the action only.
        List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(openIntent, 0);
        for (ResolveInfo resolveInfo : list) {
            ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
            openIntent.setComponent(componentName);
            Log.d(TAG, "PendingIntent component = " + componentName.flattenToString());
        }
        PendingIntent pOpenIntent;
        // From Android 12 (S) on, a PendingIntent must state its mutability, so FLAG_MUTABLE is
        // added there. FLAG_ONE_SHOT lets a tap fire it once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pOpenIntent = PendingIntent.getBroadcast(context, NotificationId, openIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
        } else {
            pOpenIntent = PendingIntent.getBroadcast(context, NotificationId, openIntent,
                    PendingIntent.FLAG_ONE_SHOT);
        }
        Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int notificationIcon = context.getApplicationInfo().icon;
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must match the one registered in createNotificationChannel. PRIORITY_MAX
        // only counts below Android 8; above it, the channel's importance applies.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "Wave_Push")
                .setSmallIcon(notificationIcon)
                .setAutoCancel(true)
                .setSound(notificationSoundURI)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setContentIntent(pOpenIntent);

        // An empty or null title or content is simply left unset on the builder.
        if(!TextUtils.isEmpty(message.getTitle())) {
            mBuilder.setContentTitle(message.getTitle());
        }
        if(!TextUtils.isEmpty(message.getContent())) {
            mBuilder.setContentText(message.getContent());
        }

        // With an image link, posting is deferred to the Glide callbacks using the same id and
        // builder. Without one, the notification is posted now.
        if(!TextUtils.isEmpty(message.getNotificationImageLink())) {
            showImageNotification(context, message.getNotificationImageLink(), NotificationId, mNotificationManager, mBuilder);
        } else {
            mNotificationManager.notify(NotificationId, mBuilder.build());
        }

    }

    /**
     * Launches WaveDialogActivity for the message rather than posting a notification.
     */
    public static void showDialog(Context context, MessageEntity message) {
        Bundle bundle = new Bundle();
        // The list has a fixed order: index 0 content, 1 dialog image link, 2 application link.
        ArrayList<String> data = new ArrayList<>();
        data.add(message.getContent());
        data.add(message.getDialogImageLink());
        data.add(message.getApplicationLink());
        bundle.putStringArrayList("data", data);
        bundle.putParcelable("message", message);

        Intent i = new Intent(context, WaveDialogActivity.class);
        // NEW_TASK is needed because the context may not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtras(bundle);
        PendingIntent pI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The request code is always 0 here, unlike the row-count id used for notifications.
            pI = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
        } else {
            pI = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT);
        }
        // The PendingIntent is sent immediately. A CanceledException is swallowed, so no dialog
        // appears and nothing is logged.
        try {
            pI.send();
        } catch (PendingIntent.CanceledException e) {
        }
    }

    /**
     * Loads the image as a bitmap asynchronously. The notification is posted from the callbacks,
     * not from this method.
     */
    private static void showImageNotification(Context context, String imageUrl, int notificationId, NotificationManager mNotificationManager, NotificationCompat.Builder mBuilder) {
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Log.d(TAG, "Glide onResourceReady: " + resource.toString());
                        // The bitmap is the large icon when collapsed and the big picture when
                        // expanded. Passing null to bigLargeIcon hides the large icon in the
                        // expanded view.
                        mBuilder.setLargeIcon(resource);
                        mBuilder.setStyle(new NotificationCompat.BigPictureStyle(mBuilder)
                                .bigPicture(resource)
                                .bigLargeIcon(null));
                        mNotificationManager.notify(notificationId, mBuilder.build());
                    }

                    // Only logs; unlike onLoadFailed, it posts nothing.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        Log.d(TAG, "onLoadCleared: image load failed!");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the builder is posted without the image, so the text
                        // notification still appears.
                        super.onLoadFailed(errorDrawable);
                        Log.d(TAG, "fail to load image");
                        mNotificationManager.notify(notificationId, mBuilder.build());
                    }
                });

    }

    private static void createNotificationChannel(Context context) {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // The channel is created only once; if "Wave_Push" already exists, it is left
            // unchanged, including its importance.
            if(notificationManager != null && notificationManager.getNotificationChannel("Wave_Push") == null) {
                String channelName = context.getString(R.string.channel_name);
                String channelDescription = context.getString(R.string.channel_description);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("Wave_Push", channelName, importance);
                channel.setDescription(channelDescription);
                // Register the channel with the system
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
