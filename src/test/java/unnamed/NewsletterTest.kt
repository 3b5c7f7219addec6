/*
 * Drives the newsletter, group and contact-request actions against a local backend seeded afresh
 * for each test and stopped after it. Calls go through a real HTTP client whose cookie jar carries
 * the session from signIn to later calls. Each action takes the shared MutableStateFlow of UiState
 * and the Api, and the test reads the message, error and reloaded lists back from that state.
 * signIn must come first for the member endpoints, except where a test wants the refused path.
 */
package unnamed

import de.valvitor.data.LoginRequest
import de.valvitor.data.NewsletterCreateRequest
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NewsletterTest {
    private val backend = ClubSeed.seed()
    private val service = ApiClient.create(backend.baseUrl, AppContext(RuntimeEnvironment.getApplication()).cookieJar)
    private val api = Api(service)
    private val state = MutableStateFlow(UiState())

    @After fun stop() = backend.stop()

    /**
     * Logs in through the raw service rather than an action, so the state is still untouched when
     * the action under test starts.
     */
    private suspend fun signIn() = service.login(LoginRequest(ClubSeed.MEMBER_EMAIL, ClubSeed.MEMBER_PASSWORD))

    @Test fun createAndSendNewsletter() = runBlocking {
        signIn()
        createNewsletter(state, api, NewsletterCreateRequest("Hallo", "Text"))
        assertEquals("Newsletter gespeichert", state.value.message)
        // Saisonstart is the seeded newsletter and the new one is appended after it, which the
        // send below relies on by taking last().
        assertEquals(listOf("Saisonstart", "Hallo"), state.value.newsletters.map { it.subject })
        sendNewsletter(state, api, state.value.newsletters.last().id)
        // Blanking the list before comparing shows that the message is set and every other field,
        // error included, is at its default; the next line checks the list itself.
        assertEquals(UiState(message = "Newsletter an 2 Empfänger versendet."), state.value.copy(newsletters = emptyList()))
        assertEquals(listOf("draft", "sent"), state.value.newsletters.map { it.status })
    }

    @Test fun createGroupRefreshesGroups() = runBlocking {
        signIn()
        createGroup(state, api, mapOf("name" to "Jugend"))
        assertEquals("Gruppe \"Jugend\" erstellt.", state.value.message)
        assertEquals(listOf("Eltern", "Jugend"), state.value.groups.map { it.name })
    }

    @Test fun toggleContactRefreshesContacts() = runBlocking {
        signIn()
        // Takes the one seeded contact request, whose status the toggle turns from open to done.
        updateContactStatus(state, api, api.fetchContacts().getOrThrow().single().id)
        assertEquals("Als erledigt markiert.", state.value.message)
        assertEquals(listOf("done"), state.value.contacts.map { it.status })
    }

    @Test fun failuresShowErrorTextAndStopLoading() = runBlocking {
        sendNewsletter(state, api, "nl1")
        // Without signIn the send is refused as unauthorized; comparing whole states shows that
        // nothing but error differs from the defaults.
        assertEquals(UiState(error = "Nicht autorisiert"), state.value)
        signIn()
        createGroup(state, api, mapOf("name" to "Eltern"))
        // Eltern already exists, so the backend answers 409 and the error text carries both the
        // code and the server's message.
        assertEquals(UiState(error = "Fehler (HTTP 409): Gruppe existiert bereits."), state.value)
        // Loads the contacts first so the action has an id, then makes only the follow-up list
        // request fail.
        state.value = UiState(contacts = api.fetchContacts().getOrThrow())
        backend.answer("GET", "/api/cms/contact-requests", 500)
        updateContactStatus(state, api, state.value.contacts.single().id)
        // The toggle itself succeeded, so its message shows, while the failed reload sets no error
        // and leaves contacts at the UiState default rather than the loaded list.
        assertEquals(UiState(message = "Als erledigt markiert."), state.value)
    }

    @Test fun errorTextNamesTheCause() {
        assertEquals("Server nicht erreichbar. Prüfe Netzwerkverbindung.", errorText(UnknownHostException("club.example")))
        // The HTTP 401 in the message wins over the word timeout in the same text.
        assertEquals("Nicht autorisiert", errorText(IllegalStateException("HTTP 401 nach timeout")))
        assertEquals("Zeitüberschreitung beim Server", errorText(SocketTimeoutException("Read timeout")))
        // An exception matching no known case falls back to its own message.
        assertEquals("kaputt", errorText(IllegalStateException("kaputt")))
    }
}
