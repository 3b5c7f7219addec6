/*
 * Wires the app together on creation: one ApiClient serves both AuthRepository and HomeRepository,
 * and its cookie jar comes from the AppContext made just before it. The two view models sit in
 * lateinit fields, so reading either before onCreate has run throws
 * UninitializedPropertyAccessException.
 */
package unnamed

import android.app.Activity
import android.os.Bundle

/**
 * The app's start: creates the API client, the session, the repositories and the home page's view
 * model once, which starts loading, and checks the sign-in. The base URL is a setting: the
 * launching intent's extra, else the club's own address.
 */
class MainActivity : Activity() {
    lateinit var homeViewModel: HomeSectionsViewModel
    lateinit var splashViewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null intent and a missing extra both fall back to DEFAULT_BASE_URL.
        val baseUrl = intent?.getStringExtra(EXTRA_BASE_URL) ?: DEFAULT_BASE_URL
        val appContext = AppContext(this)
        val api = ApiClient.create(baseUrl, appContext.cookieJar)
        val auth = AuthRepository(api, SessionStore(this), appContext)
        homeViewModel = HomeSectionsViewModel(HomeRepository(api), SectionStore(this))
        splashViewModel = SplashViewModel(auth)
        // The splash screen's bound action (type 15) checks the sign-in.
        ActionRunner(0, splashViewModel, SplashViewModel::class.java, "checkStatus", "checkStatus()V", 0, 15).invoke()
    }

    companion object {
        const val EXTRA_BASE_URL = "base_url"
        const val DEFAULT_BASE_URL = "https://club.example/"
    }
}
