/*
 * Tests the sign-in, registration, profile and account forms end to end. Before each test,
 * AppBackendTest builds the app's pieces as the activity does, against a fresh seeded ClubBackend.
 * The tests drive view models through click, wait on their state, and then check both the state
 * and what the backend recorded. Tokens and cookies live in the app's preferences, so they outlive
 * any single AppContext or SessionStore instance.
 */
package unnamed

import de.valvitor.data.ProfileResponse
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.HttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app joined as MainActivity joins it, against a seeded backend stand-in. */
abstract class AppBackendTest {
    lateinit var backend: ClubBackend
    lateinit var appContext: AppContext
    lateinit var store: SessionStore
    lateinit var api: de.valvitor.data.ApiService
    lateinit var auth: AuthRepository

    /**
     * This runs before each test, so no requests, users or fixed answers carry over between tests.
     */
    @Before fun startBackend() {
        backend = ClubSeed.seed()
        val app = RuntimeEnvironment.getApplication()
        appContext = AppContext(app)
        store = SessionStore(app)
        api = ApiClient.create(backend.baseUrl, appContext.cookieJar)
        auth = AuthRepository(api, store, appContext)
    }

    @After fun stopBackend() = backend.stop()

    /** Runs ActionRunner's bound action of type on the view model, as a click does. */
    fun click(viewModel: Any, type: Int) = ActionRunner(0, viewModel, viewModel.javaClass, "action", "action()V", 0, type).invoke()

    fun signIn() = runBlocking { auth.login(ClubSeed.MEMBER_EMAIL, ClubSeed.MEMBER_PASSWORD).getOrThrow() }

    /**
     * Counts the logged requests to one path, whatever their method.
     */
    fun calls(path: String) = backend.requests.count { it.path == path }
}

@RunWith(RobolectricTestRunner::class)
class AuthFormsTest : AppBackendTest() {
    /**
     * Runs three logins on one view model: a real one, one with a fixed answer and a refused one,
     * with the store cleared between them.
     */
    @Test fun loginStoresTheSessionAndAFailureStoresNothing() {
        val vm = LoginViewModel(auth)
        vm.state.value = LoginState(ClubSeed.MEMBER_EMAIL, ClubSeed.MEMBER_PASSWORD)
        click(vm, 3)
        awaitMain { vm.state.value.loggedIn }
        // A new AppContext still sees the session, so it was stored and not only held in memory.
        assertTrue(store.accessToken() != null && AppContext(RuntimeEnvironment.getApplication()).hasSession())

        store.clear()
        // The answer carries both accessToken and token. The stored A shows that accessToken is
        // the one saved, with R as the refresh token.
        backend.answer("POST", "/api/auth/login", 200, """{"accessToken":"A","token":"T","refreshToken":"R"}""")
        click(vm, 3)
        awaitMain { store.accessToken() != null }
        assertEquals("A" to "R", store.accessToken() to store.refreshToken())

        store.clear()
        // This returns to the backend's normal login handling, where a wrong password is refused.
        backend.clearAnswers()
        vm.state.value = LoginState(ClubSeed.MEMBER_EMAIL, "falsch")
        click(vm, 3)
        awaitMain { vm.state.value.error != null }
        assertFalse(vm.state.value.loggedIn)
        assertNull(store.accessToken())
        assertFalse(appContext.hasSession())
    }

    /**
     * The texts carry the HTTP status and only the masked email: two letters, three asterisks,
     * then the domain.
     */
    @Test fun refusedLoginsGiveGermanTextsWithTheMaskedEmailOnly() {
        fun failure(email: String, password: String) = runBlocking { auth.login(email, password).exceptionOrNull()!!.message!! }
        val inactive = failure(ClubSeed.INACTIVE_EMAIL, ClubSeed.INACTIVE_PASSWORD)
        assertTrue(inactive, inactive.startsWith("Konto nicht freigeschaltet (HTTP 403)") && "ne***@musterverein.de" in inactive)
        // Each wrong try is refused with 401 and never echoes the password or the full email.
        repeat(ClubBackend.MAX_FAILED_LOGINS) {
            val wrong = failure(ClubSeed.MEMBER_EMAIL, "Falsch$it")
            assertTrue(wrong, wrong.startsWith("Ungueltige Anmeldedaten (HTTP 401)") && "mi***@musterverein.de" in wrong)
            assertFalse(wrong, "Falsch$it" in wrong || ClubSeed.MEMBER_EMAIL in wrong)
        }
        // After MAX_FAILED_LOGINS failures, even the right password is refused with 429.
        val blocked = failure(ClubSeed.MEMBER_EMAIL, ClubSeed.MEMBER_PASSWORD)
        assertTrue(blocked, blocked.startsWith("Zu viele Anmeldeversuche. Bitte spaeter erneut versuchen. (HTTP 429)"))
        assertFalse(blocked, ClubSeed.MEMBER_PASSWORD in blocked)
    }

    /**
     * Validation runs before any call. Every bad field is collected at once in a map keyed by
     * field name, and no request reaches the backend.
     */
    @Test fun everyInvalidFieldIsReportedAtOnceAndNothingIsSent() {
        val login = LoginViewModel(auth).apply { state.value = LoginState("kein-at", " ") }
        click(login, 3)
        assertEquals(setOf("email", "password"), login.state.value.errors.keys)
        assertEquals("Bitte prüfen Sie die markierten Felder.", login.state.value.error)

        val profile = ProfileFormViewModel(api)
        // Only zip and IBAN are set, and both are still flagged, together with every empty
        // required field and the three boolean fields.
        profile.stateFlow.value = ProfileFormState(ProfileForm(zip = "12345 ", iban = "XX12 3456 7890 12"))
        click(profile, 9)
        assertEquals(
            setOf("vorname", "nachname", "strasse", "plz", "ort", "geburtsdatum", "email", "kontoinhaber", "iban", "lastschrift", "datenschutz", "satzung"),
            profile.stateFlow.value.errors.keys,
        )

        val account = AccountViewModel(api)
        account.state.value = AccountState(form = AccountForm("", "x@", "12.03.1990", confirmPassword = "abc"))
        click(account, 12)
        assertEquals(setOf("name", "email", "birthDate", "currentPassword", "newPassword", "confirmPassword"), account.state.value.errors.keys)
        // With everything else valid, only the four-letter new password is flagged, against the
        // six-character minimum.
        account.state.value = AccountState(form = AccountForm("Max", ClubSeed.MEMBER_EMAIL, "", "alt", "kurz", "kurz"))
        click(account, 12)
        assertEquals(mapOf("newPassword" to "Das neue Passwort muss mindestens 6 Zeichen lang sein."), account.state.value.errors)

        // 1990-02-30 is not a real day and the two passwords differ, so both fields are reported.
        val registration = RegistrationForm("", "x", "12345", "54321", "1990-02-30")
        assertEquals(setOf("name", "email", "birthDate", "password", "confirmPassword"), RegistrationViewModel.validate(registration, false).keys)
        assertEquals(mapOf<String, String>(), RegistrationViewModel.validate(RegistrationForm("Ida", "ida@example.org", "geheim", "geheim"), false))
        assertEquals(0, backend.requests.size)
    }

    /**
     * Forms that pass validation are sent: the IBAN loses its spaces, a registration creates an
     * inactive user, and recovery trims the email.
     */
    @Test fun membershipRegistrationAndRecoveryAreSent() {
        val profile = ProfileFormViewModel(api)
        val form = ProfileForm("Ida", "Iske", "Weg 1", "12345", "Ort", "1990-01-02", "ida@example.org", "Ida Iske", "XX12 3456 7890 123", true, true, true)
        profile.stateFlow.value = ProfileFormState(form)
        click(profile, 9)
        awaitMain { !profile.stateFlow.value.loading && profile.stateFlow.value.message != null }
        assertEquals("XX1234567890123", backend.membershipApplications.single().iban)
        assertEquals("Mitgliedsantrag für Ida Iske erstellt.", profile.stateFlow.value.message)

        val registration = RegistrationViewModel(auth)
        registration.stateFlow.value = RegistrationState(RegistrationForm("Ida Iske", "ida@example.org", "geheim", "geheim"))
        click(registration, 14)
        awaitMain { registration.stateFlow.value.message != null }
        assertFalse(backend.user("ida@example.org")!!.active)
        // Registering the same email a second time fails.
        click(registration, 14)
        awaitMain { registration.stateFlow.value.message == "Registrierung fehlgeschlagen." }

        val recovery = RecoveryViewModel(auth)
        recovery.state.value = RecoveryState("  ${ClubSeed.MEMBER_EMAIL} ")
        click(recovery, 13)
        awaitMain { recovery.state.value.message != null && !recovery.state.value.loading }
        assertEquals(listOf(ClubSeed.MEMBER_EMAIL), backend.passwordResets)
        // Once trimmed, this text still has no at sign, so only the email error is set.
        recovery.state.value = RecoveryState(" kein-at ")
        click(recovery, 13)
        assertEquals(setOf("email"), recovery.state.value.errors.keys)
    }

    /**
     * Profile loading fails with 401 before sign-in. After sign-in, click type 18 restarts it and
     * the error is cleared.
     */
    @Test fun accountIsLoadedRetriedAndSaved() {
        val sync = AccountSyncViewModel(api)
        click(sync, 10)
        awaitMain { sync.state.value.error != null }
        assertEquals("Profil konnte nicht geladen werden (HTTP 401).", sync.state.value.error)
        signIn()
        click(sync, 18)
        awaitMain { sync.state.value.profile != null }
        assertNull(sync.state.value.error)

        val account = AccountViewModel(api, sync.state.value.profile)
        // Changes the name and the password in one save, with the current password given as the
        // check.
        account.state.value = account.state.value.let { it.copy(form = it.form.copy(name = "Max Neu", currentPassword = ClubSeed.MEMBER_PASSWORD, newPassword = "NeuesPw1", confirmPassword = "NeuesPw1")) }
        click(account, 12)
        awaitMain { account.state.value.saved }
        assertEquals(ProfileResponse("Max Neu", ClubSeed.MEMBER_EMAIL, "1985-04-12"), account.state.value.profile)
        // After a password change, the new-password field is emptied.
        assertTrue(account.state.value.passwordChanged && account.state.value.form.newPassword.isEmpty())
        assertEquals("NeuesPw1", backend.user(ClubSeed.MEMBER_EMAIL)!!.password)
    }

    /**
     * The backend is stopped first, so the logout call fails, yet the local session must still be
     * cleared.
     */
    @Test fun logoutClearsTheSessionEvenWhenTheCallFails() {
        signIn()
        backend.stop()
        val vm = LoginViewModel(auth)
        click(vm, 4)
        awaitMain { vm.state.value.error != null }
        assertNull(store.accessToken())
        assertFalse(appContext.hasSession())
    }

    @Test fun statusCallsOnlyWithASessionAndRetriesOnlyWithARefreshToken() {
        // Without a session cookie, the status check answers signed out without sending a request.
        runBlocking { assertFalse(auth.checkStatus().getOrThrow().isLoggedIn) }
        assertEquals(0, calls("/api/auth/status"))

        // With a stale cookie and a refresh token, the status is asked twice, the result is signed
        // out, and the tokens are kept.
        val url = HttpUrl.get(backend.baseUrl)
        appContext.cookieJar.saveFromResponse(url, listOf(Cookie.parse(url, "session=abgelaufen")!!))
        store.saveSession("A", "R", "S")
        runBlocking { assertFalse(auth.checkStatus().getOrThrow().isLoggedIn) }
        assertEquals(2, calls("/api/auth/status"))
        assertEquals("A", store.accessToken())

        store.saveSession("A", null, null)
        // Without a refresh token, one more call is made and the stored tokens are cleared.
        runBlocking { assertFalse(auth.checkStatus().getOrThrow().isLoggedIn) }
        assertEquals(3, calls("/api/auth/status"))
        assertNull(store.accessToken())
    }
}
