/*
 * Handles messages and tokens from Firebase Cloud Messaging. Each message becomes a MessageEntity
 * and is stored in WaveDB before the consent check, so it is kept even when no notification is
 * shown. The token and consent live in the private preferences file that MainActivity reads and
 * writes through prefs.
 */
package com.velsavio.ldcc.wave.downstream;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velsavio.ldcc.wave.util.WaveDB;
import com.velsavio.ldcc.wave.wave.WaveUI;

/** Receives the push messages and token: stores each message and notifies unless push consent is "N". */
public class WaveMessagingService extends FirebaseMessagingService {
    public static final String TOKEN = "token";
    public static final String PUSH_YN = "push_yn";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("wave", Context.MODE_PRIVATE);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        prefs(this).edit().putString(TOKEN, token).apply();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        MessageEntity message = new MessageEntity(remoteMessage.getData());
        WaveDB.getInstance(this).insertMessage(message);
        // The default Y means notifications show until the page sends consent. Only exactly N
        // turns them off.
        if (!"N".equals(prefs(this).getString(PUSH_YN, "Y"))) {
            WaveUI.sendNotification(this, message);
        }
    }
}
