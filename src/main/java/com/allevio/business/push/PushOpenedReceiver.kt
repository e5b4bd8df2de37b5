package com.allevio.business.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velsavio.ldcc.wave.downstream.MessageEntity
import com.velsavio.ldcc.wave.wave.WaveUI

/** Receives the tap on a push notification and shows the message's dialog. */
class PushOpenedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<MessageEntity>("message")?.let { WaveUI.showDialog(context, it) }
    }
}
