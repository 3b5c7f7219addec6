/*
 * Keeps the sign-in tokens in a private preferences file. saveSession writes all three in one
 * edit, the getters return null when a key is absent, and clear empties the whole file.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The signed-in session's tokens, kept in the app's preferences. */
class SessionStore(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * A null refresh token or session id removes that key, because SharedPreferences treats a null
     * string as a removal. apply writes asynchronously.
     */
    fun saveSession(accessToken: String, refreshToken: String?, sessionId: String?) {
        prefs.edit()
            .putString(ACCESS_TOKEN, accessToken)
            .putString(REFRESH_TOKEN, refreshToken)
            .putString(SESSION_ID, sessionId)
            .apply()
    }

    fun accessToken(): String? = prefs.getString(ACCESS_TOKEN, null)

    fun refreshToken(): String? = prefs.getString(REFRESH_TOKEN, null)

    /** Drops the tokens and, as the cookie jar keeps its cookies in the same file, the backend's session cookie. */
    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        const val PREFS = "session"
        private const val ACCESS_TOKEN = "access_token"
        private const val REFRESH_TOKEN = "refresh_token"
        private const val SESSION_ID = "session_id"
    }
}
