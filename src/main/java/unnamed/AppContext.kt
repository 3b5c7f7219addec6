/*
 * Keeps the HTTP client's cookies in the app's SharedPreferences so that a sign-in survives
 * restarts. hasSession reports whether the session cookie is among them. Each cookie is written
 * under a key built from its name, domain and path, together with the origin it came from.
 * storedCookies parses them back, skipping unreadable and expired entries, and loadForRequest
 * keeps those that match the request URL.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** The app's context as the API client and the sign-in see it: cookies kept across restarts. */
class AppContext(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(SessionStore.PREFS, Context.MODE_PRIVATE)

    /** The HTTP client's cookie jar, persisted in the app's preferences. */
    val cookieJar: CookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            val editor = prefs.edit()
            for (cookie in cookies) {
                // A later cookie with the same name, domain and path overwrites the stored entry.
                val key = COOKIE_PREFIX + cookie.name() + "@" + cookie.domain() + cookie.path()
                // An expired cookie is the server's way of deleting it.
                if (cookie.expiresAt() <= System.currentTimeMillis()) editor.remove(key)
                else editor.putString(key, url.resolve("/").toString() + " " + cookie)
            }
            editor.apply()
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> = storedCookies().filter { it.matches(url) }
    }

    /** Whether the backend's session cookie is stored. */
    fun hasSession(): Boolean = storedCookies().any { it.name() == SESSION_COOKIE }

    private fun storedCookies(): List<Cookie> {
        val now = System.currentTimeMillis()
        // All preferences are read again on every request, so a cookie that has since expired is
        // no longer sent even though its entry stays.
        return prefs.all.filterKeys { it.startsWith(COOKIE_PREFIX) }.values.mapNotNull { stored ->
            val text = stored as? String ?: return@mapNotNull null
            val origin = HttpUrl.parse(text.substringBefore(' ')) ?: return@mapNotNull null
            Cookie.parse(origin, text.substringAfter(' '))?.takeIf { it.expiresAt() > now }
        }
    }

    companion object {
        /** The name of the cookie the backend keeps its session in. */
        const val SESSION_COOKIE = "session"
        private const val COOKIE_PREFIX = "cookie:"
    }
}
