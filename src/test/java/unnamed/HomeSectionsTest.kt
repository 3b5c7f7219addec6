/*
 * Tests the home page's data loading and section layout against the seeded club backend from
 * AppBackendTest, whose backend and api fields a test may replace. loaded builds a
 * HomeSectionsViewModel over a HomeRepository and SectionStore, then blocks until loading has
 * ended with sections present, so assertions read a settled state. Saved layouts sit in the
 * SectionStore preferences under home_sections, encoded by SectionCodec. The tests write, corrupt
 * and read that entry to check that a saved order wins, bad data falls back to the server layout,
 * and edits persist, while calls counts requests per path to show when a reset reloads.
 */
package unnamed

import de.valvitor.data.HomepageSectionConfigDto
import de.valvitor.data.HomepageSectionDto
import de.valvitor.data.SeasonDto
import de.valvitor.data.SpielDto
import de.valvitor.data.TerminDto
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeSectionsTest : AppBackendTest() {
    private val club = ClubSeed.CLUB
    private val team = ClubSeed.TEAM_SECTION_KEY
    private val today = LocalDate.now()
    /**
     * A getter, so each use reads the preferences of the current application.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences(SectionStore.PREFERENCES, 0)

    private fun loaded(vm: HomeSectionsViewModel = HomeSectionsViewModel(HomeRepository(api), SectionStore(RuntimeEnvironment.getApplication()))) =
        vm.also { awaitMain { !it.stateFlow.value.isLoading && it.stateFlow.value.sections.isNotEmpty() } }

    /**
     * The ISO-8601 text of the date offset days from the test's today.
     */
    private fun day(offset: Long) = today.plusDays(offset).toString()

    @Test fun loadsThePageAndItsTeamPlans() {
        val state = loaded().stateFlow.value
        assertEquals(listOf("Arbeitseinsatz Platz", "Sommerfest", "Vereinsmeisterschaft"), state.upcoming.map { it.titel })
        assertEquals(listOf(day(0), day(1), day(2)), state.games.map { it.datum })
        assertEquals(3, state.news.size)
        // Server sections come in this order, with the team plan section last under its own key.
        assertEquals(listOf("termine", "spielplan", "news", team), state.sections.map(::sectionKey))
        assertEquals(listOf(ClubSeed.PREVIOUS_SEASON, ClubSeed.SEASON), state.plans.map { it.slug })
        assertEquals(listOf(TeamKey(club, "A-Jugend"), TeamKey(club, "Herren")), state.selectedPlan[ClubSeed.SEASON])
        assertEquals(listOf(day(0), day(3), day(6)), (state.tables[team] as List<*>).map { (it as SpielDto).datum })
        // Nothing has been loaded per section yet, so results and details are both empty.
        assertTrue(state.results.isEmpty() && state.details.isEmpty())
    }

    @Test fun datesAreUpcomingAndGamesRunFromTodayThroughAWeek() {
        // Replaces the seeded backend with an empty one, so only the data added below exists.
        backend.stop()
        backend = ClubBackend().start()
        api = ApiClient.create(backend.baseUrl, appContext.cookieJar)
        backend.addSeason("s", "S")
        for (offset in listOf(-1L, 0L, 7L, 8L)) backend.addGame("s", SpielDto(day(offset), "12:00", club, "Herren", "FC Gast", "Herren"))
        backend.addTermin(TerminDto("Gestern", day(-1), "10:00"))
        backend.addTermin(TerminDto("Morgen", day(1)))
        val state = loaded().stateFlow.value
        // Games run from today through today + 7, so yesterday's game and the one on day 8 are
        // left out.
        assertEquals(listOf(day(0), day(7)), state.games.map { it.datum })
        // Yesterday's appointment is dropped even though it has a time, while tomorrow's, without
        // one, is kept.
        assertEquals(listOf("Morgen"), state.upcoming.map { it.titel })
    }

    @Test fun oneFailingEndpointKeepsTheOthersAndReportsOnce() = runBlocking {
        backend.answer("GET", "/api/termine", 500, " " + "x".repeat(600))
        backend.answer("GET", "/api/news-public", 503, "   ")
        // fetchHomeData still succeeds: the two failed lists are empty, the rest loads, and one
        // error text per failed endpoint is collected, the termine one first.
        val data = HomeRepository(api).fetchHomeData().getOrThrow()
        assertTrue(data.termine.isEmpty() && data.news.isEmpty())
        assertEquals(4, data.sections.size)
        assertEquals(ClubSeed.SEASON, data.season)
        assertEquals(2, data.errors.size)
        val (termine, news) = data.errors
        assertTrue(termine.startsWith("Endpoint: GET /api/termine\nURL: https://club.example/api/termine\n"))
        // The report carries 500 x's from the 601-character body, with the leading space gone.
        assertTrue(termine.contains("HTTP: 500\nResponse: ${"x".repeat(500)}\nThrowable: none"))
        // A body of only spaces is reported as none.
        assertTrue(news.contains("HTTP: 503\nResponse: none\n"))
    }

    @Test fun savedLayoutWinsAndNewSectionsFollow() {
        val saved = listOf(
            HomepageSectionDto("news", enabled = false),
            HomepageSectionDto("spielplan_team", "spielplan_team_9"),
            HomepageSectionDto("spielplan_team", team, config = HomepageSectionConfigDto("Meine Herren")),
            HomepageSectionDto("termine"),
        )
        prefs.edit().putString("home_sections", SectionCodec().encode(saved)).commit()
        val sections = loaded().stateFlow.value.sections
        // The saved team plan spielplan_team_9 is the user's own: it does not take the server's by id.
        assertEquals(listOf("news", "spielplan_team_9", team, "termine", "spielplan"), sections.map(::sectionKey))
        // The saved enabled flag and title are kept.
        assertEquals(false, sections[0].enabled)
        assertEquals("Meine Herren", sections[2].config?.title)

        // An unparsable saved value falls back to the server's layout.
        prefs.edit().putString("home_sections", "kein json").commit()
        assertEquals(listOf("termine", "spielplan", "news", team), loaded().stateFlow.value.sections.map(::sectionKey))
    }

    @Test fun loadSpielplansWorksOutSeasonsTeamsAndErrors() = runBlocking {
        val vm = loaded()
        fun teamSection(key: String, season: String?, name: String?) =
            HomepageSectionDto("spielplan_team", key, config = HomepageSectionConfigDto(season = season, teamName = name, teamAgeGroup = "Herren"))
        // Counts the spielplan requests so far, to show that the three sections below cost only
        // one more.
        val calls = calls("/api/spielplan")
        val result = HomeSectionsViewModel.loadSpielplans(
            vm,
            listOf(teamSection("a", ClubSeed.SEASON, " $club "), teamSection("b", ClubSeed.SEASON, ""), teamSection("c", "1999", club)),
            listOf(SeasonDto(ClubSeed.SEASON, "S"), SeasonDto(" ", "leer"), SeasonDto(ClubSeed.SEASON, "doppelt")),
        )
        // The blank slug and the repeated season add no plan.
        assertEquals(listOf(ClubSeed.SEASON, ClubSeed.PREVIOUS_SEASON, "1999"), result.plans.map { it.slug })
        assertEquals(calls + 1, calls("/api/spielplan"))
        // Section a's club name matches once its spaces are trimmed, giving 3 games; b has an
        // empty team name and gets the prompt; c's season 1999 gets no team list and the load
        // error.
        assertEquals(listOf(TeamKey(club, "A-Jugend"), TeamKey(club, "Herren")), result.selectedPlan[ClubSeed.SEASON])
        assertNull(result.selectedPlan["1999"])
        assertEquals(3, (result.tables["a"] as List<*>).size)
        assertEquals(mapOf("b" to "Bitte Saison und Mannschaft w\u00e4hlen.", "c" to "Spielplan konnte nicht geladen werden."), result.results)
    }

    @Test fun layoutEditsAreSavedAndResetReloads() {
        val vm = loaded()
        val before = prefs.all.toMap()
        // An edit that changes nothing writes nothing to the preferences.
        vm.updateSections { it.toList() }
        assertEquals(before, prefs.all)
        @Suppress("UNCHECKED_CAST")
        vm.updateSections { MultiStepCoroutine(team, " Erste ", "Sub", "Text", 4).invoke(it) as List<HomepageSectionDto> }
        val edited = vm.stateFlow.value.sections.first { sectionKey(it) == team }
        assertEquals(HomepageSectionConfigDto("Erste", "Sub", "Text"), edited.config)
        // The stored value parses back to exactly the state's sections.
        assertEquals(vm.stateFlow.value.sections, SectionCodec().parse(prefs.getString("home_sections", null)!!))

        val configCalls = calls("/api/config")
        // Click 1 removes the saved layout, sets the state to vm.sections and fetches the config
        // once more, which brings back the server's title "Herren".
        click(vm, 1)
        assertNull(prefs.getString("home_sections", null))
        assertEquals(vm.sections, vm.stateFlow.value.sections)
        awaitMain { calls("/api/config") == configCalls + 1 && !vm.stateFlow.value.isLoading }
        assertEquals("Herren", vm.stateFlow.value.sections.first { sectionKey(it) == team }.config?.title)
        // Clicks 2 and 0 each also cause one more config request.
        for ((type, count) in listOf(2 to 2, 0 to 3)) {
            click(vm, type)
            awaitMain { calls("/api/config") == configCalls + count && !vm.stateFlow.value.isLoading }
        }
    }
}
