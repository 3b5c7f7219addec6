/*
 * Checks how two credential flows turn a result into an effect: starting a hidden activity with a
 * pending intent, reporting an outcome code or error to CredentialCallback, or staying silent
 * after cancellation. createKey and signIn build the controller and run the result through
 * MultiStepCoroutine with an inline executor. The controller's own executor only queues runnables
 * into posted, so a test decides when they run. events records every callback as a string, and the
 * failing context throws ActivityNotFoundException on every launch to reach the fallback path.
 */
package unnamed

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.CancellationSignal
import android.os.ResultReceiver
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class CredentialResultTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val posted = mutableListOf<Runnable>()
    /**
     * Passed into the started intent as it is; the assertions compare it by identity.
     */
    private val receiver = ResultReceiver(null)
    private val callback = object : CredentialCallback {
        override fun onResult(outcome: Int) {
            events += "result $outcome"
        }

        override fun onError(outcome: Int, error: ReportableError) {
            events += "error $outcome ${error.type} ${error.message}"
        }
    }
    private val failing = object : ContextWrapper(app) {
        override fun startActivity(intent: Intent) = throw ActivityNotFoundException()
    }

    /**
     * Immutable pending intent used as the flow to launch and compared against the started
     * intent's extra.
     */
    private fun pending() = PendingIntent.getActivity(app, 0, Intent("flow"), PendingIntent.FLAG_IMMUTABLE)

    private fun createKey(result: CreateKeyResult, context: Context = app, signal: CancellationSignal = CancellationSignal()) {
        // Results sent straight to the callback arrive at once, while anything the controller
        // hands to its executor waits in posted.
        val controller = CreatePublicKeyController(context, receiver, Executor { posted += it }, callback)
        MultiStepCoroutine(signal, controller, Executor { it.run() }, callback, 2).invoke(result)
    }

    private fun signIn(result: SignInResult, context: Context = app, signal: CancellationSignal = CancellationSignal()) {
        val controller = BeginSignInController(context, receiver, Executor { posted += it })
        MultiStepCoroutine(signal, controller, Executor { it.run() }, callback, 3).invoke(result)
    }

    /**
     * Pops the next activity the app started and checks that it is HiddenActivity carrying the
     * given type, this test's receiver and the flow intent.
     */
    private fun assertStartedHiddenActivity(type: String, flow: PendingIntent) {
        val started = shadowOf(app).nextStartedActivity
        assertEquals(HiddenActivity::class.java.name, started.component!!.className)
        assertEquals(type, started.getStringExtra(HiddenActivityIntents.TYPE))
        assertSame(receiver, started.getParcelableExtra<ResultReceiver>(HiddenActivityIntents.RESULT_RECEIVER))
        assertEquals(flow, started.getParcelableExtra<PendingIntent>("EXTRA_FLOW_PENDING_INTENT"))
    }

    @Test
    fun pendingIntentStartsHiddenActivity() {
        val flow = pending()
        createKey(CreateKeyResult(flow, null))
        assertStartedHiddenActivity("CREATE_PUBLIC_KEY_CREDENTIAL", flow)
        signIn(SignInResult(flow))
        assertStartedHiddenActivity("BEGIN_SIGN_IN", flow)
        // Launching the intent reports nothing to the callback.
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun outcomesAndErrorsReachTheCallback() {
        // With no intent and no failure, outcome 1 is reported.
        createKey(CreateKeyResult(null, null))
        // A reportable error is delivered even after the intent was launched.
        createKey(CreateKeyResult(pending(), CreateKeyResult.Failure(ErrorMapper.USER_CANCELED, "stopped")))
        // A failure type that is not mapped reports outcome 0 rather than an error.
        createKey(CreateKeyResult(null, CreateKeyResult.Failure("UNKNOWN", "broken")))
        assertEquals(listOf("result 1", "error 3 USER_CANCELED stopped", "result 0"), events)
        // Only the call with an intent started an activity.
        assertEquals(HiddenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun launchFailureIsReported() {
        // When the launch throws, createKey reports nothing directly; it queues the report on the
        // controller's executor, which gives outcome 0 once run.
        createKey(CreateKeyResult(pending(), null), failing)
        assertEquals(emptyList<String>(), events)
        posted.single().run()
        // signIn instead reports outcome 9 straight away, without going through posted.
        signIn(SignInResult(pending()), failing)
        assertEquals(listOf("result 0", "result 9"), events)
    }

    @Test
    fun cancelledSignalDeliversNothing() {
        // With the signal already cancelled, no path delivers a result, queues a runnable or
        // starts an activity, the failing launches included.
        val signal = CancellationSignal()
        signal.cancel()
        createKey(CreateKeyResult(null, null), signal = signal)
        createKey(CreateKeyResult(null, CreateKeyResult.Failure(ErrorMapper.USER_CANCELED, "stopped")), signal = signal)
        createKey(CreateKeyResult(null, CreateKeyResult.Failure("UNKNOWN", "broken")), signal = signal)
        createKey(CreateKeyResult(pending(), null), failing, signal)
        signIn(SignInResult(pending()), signal = signal)
        signIn(SignInResult(pending()), failing, signal)
        assertEquals(emptyList<String>(), events)
        assertEquals(emptyList<Runnable>(), posted)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
