/*
 * Wraps the API's authentication calls in Result values. Unsuccessful HTTP responses and missing
 * bodies become IllegalStateException failures with German user-facing messages. Login stores the
 * returned access token, refresh token and session id in the session store, and logout and
 * checkStatus later read and clear it. Failed login and status calls also tag the Sentry scope
 * with their flow name and the exception's class name. checkStatus skips the network entirely when
 * there is neither a stored access token nor an app-context session.
 */
package unnamed

import de.valvitor.data.ApiService
import de.valvitor.data.AuthMessageResponse
import de.valvitor.data.AuthStatusResponse
import de.valvitor.data.LoginRequest
import de.valvitor.data.LoginResponse
import de.valvitor.data.LogoutRequest
import de.valvitor.data.RegistrationRequest
import de.valvitor.data.ResetPasswordRequest
import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthRepository(
    val api: ApiService,
    val tokenStore: SessionStore,
    val appContext: AppContext
) {
    suspend fun login(email: String, password: String): Result<LoginResponse> = runCatching {
        val loginEmail = email.trim()
        val safeEmail = if ('@' in loginEmail) {
            val local = loginEmail.substringBefore('@')
            val domain = loginEmail.substringAfterLast('@', loginEmail)
            "${if (local.length <= 2) "**" else local.take(2) + "***"}@$domain"
        } else {
            "hidden"
        }
        val diagRequest = "{email=\"$safeEmail\", client=\"android\", deviceName=\"Sample Club Android-App\"}"
        val path = "api/auth/login"
        val response = api.login(LoginRequest(loginEmail, password))
        val code = response.rawResponse.code
        if (!response.rawResponse.isSuccessful()) {
            val raw = response.errorBody?.string().orEmpty()
            // Pulls the first "message" string value out of the raw error body, so
            // {"message":"Invalid"} gives "Invalid"; it is null when no such field matches.
            val apiMessage = Regex("\"message\"\\s*:\\s*\"([^\"]+)\"")
                .find(raw)
                ?.groupValues
                ?.getOrNull(1)
            val message = when (code) {
                401 -> "Ungueltige Anmeldedaten"
                403 -> "Konto nicht freigeschaltet"
                429 -> "Zu viele Anmeldeversuche. Bitte spaeter erneut versuchen."
                else -> "Anmeldung fehlgeschlagen"
            }
            // The thrown text joins the status-based message, any server message and a diagnosis
            // block holding the URL, the masked request and at most 500 characters of the body, or
            // "none" if the body is blank; the password never appears in it.
            throw IllegalStateException(
                "$message (HTTP $code)" + (apiMessage?.let { ": $it" } ?: "") +
                    "\n\nDiagnose:\nURL: https://sampleclub.example/$path\nRequest: $diagRequest" +
                    "\nHTTP: $code\nResponse: ${raw.take(500).ifBlank { "none" }}\nServer message: ${apiMessage ?: "none"}"
            )
        }
        val body = response.body ?: throw IllegalStateException("Leere Antwort")
        // accessToken wins over token, and null or blank is rejected before saveSession, so a
        // failed login leaves the stored session untouched.
        val token = body.accessToken ?: body.token
        if (token.isNullOrBlank()) {
            throw IllegalStateException("Der Server hat kein Zugriffstoken geliefert.")
        }
        tokenStore.saveSession(token, body.refreshToken, body.sessionId)
        body
    }.onFailure { error ->
        Sentry.configureScope { scope ->
            scope.setTag("portal", "android-app")
            scope.setTag("flow", "login")
            scope.setTag("app", "android")
            // Only the exception's simple class name is set as the extra, not its message;
            // onFailure passes the same failed Result on to the caller.
            scope.setExtra("error", error::class.java.simpleName)
        }
    }

    suspend fun register(request: RegistrationRequest): Result<AuthMessageResponse> = runCatching {
        val response = api.register(request)
        // Any unsuccessful code gives this one fixed message, and a successful response without a
        // body fails with "Leere Antwort".
        if (!response.rawResponse.isSuccessful()) throw IllegalStateException("Registrierung fehlgeschlagen.")
        response.body ?: throw IllegalStateException("Leere Antwort")
    }

    suspend fun resetPassword(email: String): Result<AuthMessageResponse> = runCatching {
        val response = api.resetPassword(ResetPasswordRequest(email.trim()))
        if (!response.rawResponse.isSuccessful()) throw IllegalStateException("Anfrage konnte nicht gesendet werden.")
        response.body ?: throw IllegalStateException("Leere Antwort")
    }

    suspend fun logout(): Result<Unit> = runCatching {
        // The local session is cleared whether or not the server call succeeds.
        try {
            // The stored refresh token may be null here; if this call throws, clear still runs and
            // runCatching reports the failure.
            api.logout(LogoutRequest(tokenStore.refreshToken()))
        } finally {
            tokenStore.clear()
        }
    }

    suspend fun checkStatus(): Result<AuthStatusResponse> = runCatching {
        // Returns a default AuthStatusResponse without a network call only when the access token
        // is null or blank and the app context, checked on the IO dispatcher, reports no session.
        if (tokenStore.accessToken().isNullOrBlank() &&
            !withContext(Dispatchers.IO) { appContext.hasSession() }
        ) {
            return@runCatching AuthStatusResponse()
        }
        val response = api.authStatus()
        if (!response.rawResponse.isSuccessful()) throw IllegalStateException("Status konnte nicht geprüft werden.")
        var body = response.body ?: AuthStatusResponse()
        // A not-logged-in answer is retried once, but only while a refresh token is stored and the
        // app context still reports a session.
        if (!body.isLoggedIn && tokenStore.refreshToken() != null &&
            withContext(Dispatchers.IO) { appContext.hasSession() }
        ) {
            val retry = api.authStatus()
            if (!retry.rawResponse.isSuccessful()) throw IllegalStateException("Status konnte nicht geprüft werden.")
            body = retry.body ?: AuthStatusResponse()
        }
        // The local session is cleared only if the result is still not logged in and no refresh
        // token is held.
        if (!body.isLoggedIn && tokenStore.refreshToken() == null) tokenStore.clear()
        body
    }.onFailure { error ->
        Sentry.configureScope { scope ->
            scope.setTag("portal", "android-app")
            scope.setTag("flow", "status")
            scope.setTag("app", "android")
            scope.setExtra("error", error::class.java.simpleName)
        }
    }
}
