// Stand-in for androidx.credentials' play-services HiddenActivity: runs the flow's pending intent and sends its result to the receiver.
package androidx.credentials.playservices.controllers.identityauth

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.ResultReceiver
import unnamed.HiddenActivityIntents

@Suppress("DEPRECATION")
class HiddenActivity : Activity() {
    private var receiver: ResultReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiver = intent.getParcelableExtra(HiddenActivityIntents.RESULT_RECEIVER)
        val pendingIntent = intent.getParcelableExtra<PendingIntent>("EXTRA_FLOW_PENDING_INTENT")
        if (savedInstanceState != null) return
        if (receiver == null || pendingIntent == null) {
            finish()
            return
        }
        try {
            startIntentSenderForResult(pendingIntent.intentSender, 1, null, 0, 0, 0)
        } catch (e: IntentSender.SendIntentException) {
            // A failed send is reported as a canceled result with no data, whereas the library's
            // activity reports it as a failure that carries an error type and message.
            deliver(RESULT_CANCELED, null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        deliver(resultCode, data)
    }

    private fun deliver(resultCode: Int, data: Intent?) {
        val result = Bundle()
        result.putString(HiddenActivityIntents.TYPE, intent.getStringExtra(HiddenActivityIntents.TYPE))
        result.putParcelable(HiddenActivityIntents.RESULT_DATA, data)
        receiver?.send(resultCode, result)
        finish()
    }
}
