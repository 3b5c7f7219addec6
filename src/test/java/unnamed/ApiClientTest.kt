/*
 * Tests the HTTP client and repositories against a seeded ClubBackend that logs every request and
 * can be given fixed answers by method and path. JUnit builds a new instance for each test, so
 * each test gets a fresh backend, which is stopped afterwards.
 */
package unnamed

import de.valvitor.data.LoginRequest
import de.valvitor.data.NewsResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import unnamed.ClubBackend.LoggedRequest

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val backend = ClubSeed.seed()
    /**
     * The app's cookie jar carries the session cookie from login to later calls.
     */
    private val api = ApiClient.create(backend.baseUrl, AppContext(RuntimeEnvironment.getApplication()).cookieJar)
    private val loader = MemberDataLoader(MemberAreaRepository(api))

    @After fun stop() = backend.stop()

    /**
     * A null season sends no query, and the toggle call is a PATCH with the id in the path.
     */
    @Test fun requestCarriesMethodPathAndQuery() = runBlocking {
        api.spielplan(null)
        api.spielplan(ClubSeed.SEASON)
        api.toggleContactRequestStatus("c1")
        assertEquals(
            listOf(
                LoggedRequest("GET", "/api/spielplan", null),
                LoggedRequest("GET", "/api/spielplan", "season=${ClubSeed.SEASON}"),
                LoggedRequest("PATCH", "/api/cms/contact-requests/c1/toggle-status", null)
            ),
            backend.requests
        )
    }

    @Test fun teamsAreTheRowsOfTheCsv() = runBlocking {
        assertEquals(listOf("Musterverein", "Herren", "Kreisliga"), TeamRepository(api).loadTeams().getOrThrow().first())
    }

    /**
     * Example: the first row is dropped as a header, blank lines are skipped and cells are
     * trimmed, giving A,B and C,D. Empty text gives no rows, and a 500 gives the German failure
     * text.
     */
    @Test fun teamsSkipHeaderAndBlankLinesAndFailInGerman() = runBlocking {
        backend.answer("GET", "/api/mannschaften", 200, "Name,Liga\n\n  A , B \n  \nC,D")
        assertEquals(listOf(listOf("A", "B"), listOf("C", "D")), TeamRepository(api).loadTeams().getOrThrow())
        backend.answer("GET", "/api/mannschaften", 200, "")
        assertEquals(emptyList<List<String>>(), TeamRepository(api).loadTeams().getOrThrow())
        backend.answer("GET", "/api/mannschaften", 500, "kaputt")
        assertEquals("Mannschaften konnten nicht geladen werden.", TeamRepository(api).loadTeams().exceptionOrNull()?.message)
    }

    @Test fun memberAreaLoadsForSignedInMember() = runBlocking {
        api.login(LoginRequest(ClubSeed.MEMBER_EMAIL, ClubSeed.MEMBER_PASSWORD))
        // Only the members whose birthdays are 3 and 10 days ahead are listed; the one seeded 100
        // days ahead is not.
        assertEquals(listOf("Anna", "Bernd"), loader.loadBirthdays()!!.birthdays.map { it.firstName })
        assertEquals(3, loader.loadMembers()!!.members.size)
        assertEquals(listOf(10, 11), loader.loadMemberNews()!!.news.map { it.id })
    }

    @Test fun emptyBodiesAndFailedNews() = runBlocking {
        // A 204 has no body, so birthdays and members fail while member news falls back to an
        // empty response.
        for (path in listOf("/api/birthdays", "/api/members", "/api/news")) backend.answer("GET", path, 204)
        assertEquals("Leere Antwort vom Server.", runCatching { loader.loadBirthdays() }.exceptionOrNull()?.message)
        assertEquals("Leere Antwort vom Server.", runCatching { loader.loadMembers() }.exceptionOrNull()?.message)
        assertEquals(NewsResponse(false, emptyList()), loader.loadMemberNews())
        backend.answer("GET", "/api/news", 503, "Wartung")
        assertEquals("News konnten nicht geladen werden.", runCatching { loader.loadMemberNews() }.exceptionOrNull()?.message)
        // The failed call's code and body are logged under the repository's tag.
        assertTrue(ShadowLog.getLogsForTag("MemberAreaRepository").any { it.msg == "memberNews failed: code=503 body=Wartung" })
    }
}
