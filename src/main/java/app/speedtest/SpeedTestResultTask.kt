/*
 * Measures latency for one speed-test result on an AsyncTask background thread and writes it into
 * that same result object. The result is then passed to the listener on the main thread.
 */
package app.speedtest

import android.os.AsyncTask
import app.choice.SpeedTestDao
import results.SpeedTestResult

 internal class SpeedTestResultTask(
    private var result: SpeedTestResult?,
    private  var listener: Listener?,
    private var measurer: SpeedTestDao
) : AsyncTask<Void, Void?, SpeedTestResult?>() {
    override  fun doInBackground(vararg voids: Void): SpeedTestResult? {
        // A null result skips the measurement, and onPostExecute then calls no listener.
        if (result == null) {
            return null
        }

        val latency = measurer.measure(result!!)
        result?.latency = latency
        return result
    }

    override fun onPostExecute(result: SpeedTestResult?) {
        // With no result there is nothing to hand on.
        if (result != null) listener?.onComplete(result)
    }


    internal interface Listener {
        fun onComplete(result: SpeedTestResult)
    }
}
