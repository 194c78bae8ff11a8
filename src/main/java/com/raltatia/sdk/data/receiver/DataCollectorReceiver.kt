/*
 * A broadcast receiver that ignores both its context and its intent, so a delivered broadcast
 * costs nothing beyond the call.
 */
package com.raltatia.sdk.data.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The SDK's data-collector receiver: other apps find the SDK's apps by the receivers of
 * com.runningsdk.action.IS_DATA_COLLECTOR. Being there is its answer; it handles no broadcast.
 */
class DataCollectorReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = Unit
}
