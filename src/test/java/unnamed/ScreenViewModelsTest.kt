/*
 * Runs the screens' view models against the local backend, api, auth and signIn that
 * AppBackendTest supplies. After each click the test pumps the main looper with awaitMain until
 * the expected state shows, so every assertion waits for the model's asynchronous load.
 * backend.answer forces an endpoint to fail for all later calls until clearAnswers lifts it. The
 * tests check both the loaded content and the fixed German error texts each model shows when a
 * load fails.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenViewModelsTest : AppBackendTest() {
    @Test fun settingsAndTariffLoadTheConfigAndKeepItOnFailure() {
        val settings = SettingsViewModel(api)
        click(settings, 5)
        awaitMain { settings.state.value.config != null }
        // After one good load, a reload that fails must set error yet keep the config already
        // shown, still with its two trainingszeiten.
        backend.answer("GET", "/api/config", 500)
        click(settings, 0)
        awaitMain { settings.state.value.error != null }
        assertEquals("Konfiguration konnte nicht geladen werden (HTTP 500).", settings.state.value.error)
        assertEquals(2, settings.state.value.config!!.trainingszeiten.size)

        // Lifts the forced 500 so the tariff model's own config request succeeds.
        backend.clearAnswers()
        val tariff = TariffViewModel(api)
        click(tariff, 17)
        awaitMain { tariff.state.value.config != null }
    }

    @Test fun overviewLoadsTheTeams() {
        val overview = OverviewViewModel(TeamRepository(api))
        click(overview, 6)
        awaitMain { overview.state.value.content != null }
        assertEquals(listOf("Musterverein", "A-Jugend", "Bezirksliga"), overview.state.value.content!![2])
        backend.answer("GET", "/api/mannschaften", 503)
        // refresh reloads after the forced 503 and must end with the fixed teams error text.
        overview.refresh()
        awaitMain { overview.state.value.error == "Mannschaften konnten nicht geladen werden." }
    }

    @Test fun memberListAndDashboardLoadOnlyWhenSignedIn() {
        val members = MemberStateViewModel(MemberAreaRepository(api))
        val dashboard = DashboardViewModel(MemberAreaRepository(api))
        click(dashboard, 8)
        // Before signIn the member endpoints refuse both loads; the members model was never
        // clicked, so its first load starts on its own.
        awaitMain { members.state.value.error != null && dashboard.state.value.error != null }
        assertEquals("Mitglieder konnten nicht geladen werden.", members.state.value.error)
        assertEquals("Geburtstage konnten nicht geladen werden.", dashboard.state.value.error)

        signIn()
        click(members, 7)
        click(dashboard, 8)
        awaitMain { members.state.value.items.isNotEmpty() && dashboard.state.value.content != null }
        assertEquals(listOf("Albrecht", "Berger", "Conrad"), members.state.value.items.map { it.lastName })
        assertEquals(listOf("m1", "m2"), dashboard.state.value.content!!.birthdays.map { it.id })
        assertEquals(2, dashboard.state.value.content!!.news.size)
    }

    @Test fun splashChecksTheSignInAndStartLoadsTheHomeData() {
        val splash = SplashViewModel(auth)
        // Even when not signed in, the check yields content, only with isLoggedIn false.
        click(splash, 15)
        awaitMain { splash.state.value.content != null }
        signIn()
        click(splash, 15)
        awaitMain { splash.state.value.content!!.isLoggedIn }
        backend.answer("GET", "/api/auth/status", 500)
        click(splash, 15)
        // A failed status request sets this error instead of content.
        awaitMain { splash.state.value.error == "Status konnte nicht geprüft werden." }

        val start = StartViewModel(HomeRepository(api))
        click(start, 16)
        awaitMain { start.state.value.content != null }
        // The home data must hold termine and have collected no errors.
        assertTrue(start.state.value.content!!.termine.isNotEmpty() && start.state.value.content!!.errors.isEmpty())
    }
}
