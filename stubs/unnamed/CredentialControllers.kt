// Stand-in for androidx.credentials' play-services controllers (renamed internals): results, hidden-activity intents, error mapping and callbacks.
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.CancellationSignal
import android.os.ResultReceiver
import java.util.concurrent.Executor

/** Receives a flow's outcome code, or an error the caller can act on, on the caller's executor. */
interface CredentialCallback {
    fun onResult(outcome: Int)

    fun onError(outcome: Int, error: ReportableError)
}

class CreatePublicKeyController(
    @JvmField val context: Context,
    @JvmField val resultReceiver: ResultReceiver,
    @JvmField val executor: Executor,
    @JvmField val callback: CredentialCallback,
)

class BeginSignInController(
    @JvmField val context: Context,
    @JvmField val resultReceiver: ResultReceiver,
    @JvmField val executor: Executor,
)

class CreateKeyResult(@JvmField val pendingIntent: PendingIntent?, @JvmField val error: Failure?) {
    class Failure(@JvmField val type: String, @JvmField val message: String?)
}

class SignInResult(@JvmField val pendingIntent: PendingIntent)

class ReportableError(@JvmField val type: String, message: String?) : Exception(message)

object HiddenActivityIntents {
    const val RESULT_RECEIVER = "RESULT_RECEIVER"
    const val TYPE = "TYPE"
    const val RESULT_DATA = "RESULT_DATA"

    @JvmStatic
    fun attach(receiver: ResultReceiver, intent: Intent, type: String) {
        intent.putExtra(RESULT_RECEIVER, receiver)
        intent.putExtra(TYPE, type)
    }
}

object CancellationChecks {
    @JvmStatic
    fun isCancelled(signal: CancellationSignal?): Boolean = signal != null && signal.isCanceled
}

object ErrorMapper {
    // Error types the caller can act on; any other type maps to a plain exception.
    const val USER_CANCELED = "USER_CANCELED"
    const val NO_CREATE_OPTIONS = "NO_CREATE_OPTIONS"
    const val INTERRUPTED = "INTERRUPTED"

    @JvmStatic
    fun map(type: String, message: String?): Exception =
        if (type == USER_CANCELED || type == NO_CREATE_OPTIONS || type == INTERRUPTED) {
            ReportableError(type, message)
        } else {
            Exception(message)
        }
}

class CallbackRunnable(private val callback: CredentialCallback, private val outcome: Int) : Runnable {
    override fun run() = callback.onResult(outcome)
}

class ErrorCallbackRunnable(
    private val callback: CredentialCallback,
    private val outcome: Int,
    private val error: ReportableError,
) : Runnable {
    override fun run() = callback.onError(outcome, error)
}

/** Reports an outcome of the controller's own flow to the controller's callback. */
class ControllerRunnable(private val controller: CreatePublicKeyController, private val outcome: Int) : Runnable {
    override fun run() = controller.callback.onResult(outcome)
}
