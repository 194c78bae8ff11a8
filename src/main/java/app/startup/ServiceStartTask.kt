/*
 * A Runnable that starts TaskSdkService with an empty bundle; startType is only kept for readers
 * and is not sent.
 */
package app.startup

import android.content.Context
import android.os.Bundle
import com.raltatia.sdk.data.task.TaskSdkService

/** Starts the SDK's task service; startType tells what started it. */
class ServiceStartTask(private val context: Context, val startType: Int) : Runnable {
    override fun run() {
        context.startService(TaskSdkService.Starter.intentFor(context, Bundle()))
    }
}
