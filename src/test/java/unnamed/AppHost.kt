/*
 * Runs the app end to end under Robolectric and prints what the home screen loaded. It seeds a
 * ClubBackend, starts MainActivity with the backend's URL in the intent, and waits until the home
 * and splash view models finish loading. It then prints the sections, dates, games, news, seasons,
 * team sections and errors. The backend is stopped in finally, so it shuts down even when loading
 * fails or throws.
 */
package unnamed

import android.content.Intent
import de.valvitor.data.SpielDto
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The host's part of README's start command (not a test; run with -Dtest=AppHost): starts the
 * backend stand-in with a small club, launches MainActivity against it and prints the home page.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    @Test
    fun start() {
        val backend = ClubSeed.seed()
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .putExtra(MainActivity.EXTRA_BASE_URL, backend.baseUrl)
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            val home = activity.homeViewModel.stateFlow
            val splash = activity.splashViewModel.state
            // Both flags must clear, since the signed-in line reads the splash state.
            awaitMain(20_000) { !home.value.isLoading && !splash.value.loading }
            val page = home.value
            fun game(g: SpielDto) = "${g.datum} ${g.uhrzeit.orEmpty()} ${g.heimMannschaft} (${g.heimAltersklasse}) - ${g.gastMannschaft} (${g.gastAltersklasse})"
            println("Home page loaded from ${backend.baseUrl}")
            // Disabled sections are marked off.
            println("Sections: " + page.sections.joinToString { "${sectionKey(it)}${if (it.enabled) "" else " (off)"}" })
            println("Next dates:")
            page.upcoming.forEach { println("  ${it.datum} ${it.uhrzeit.orEmpty()} ${it.titel}") }
            println("Games (next 7 days):")
            page.games.forEach { println("  " + game(it)) }
            println("News: " + page.news.joinToString { it.title })
            println("Seasons: " + page.plans.joinToString { it.slug })
            // tables maps a team section key to its games, and results maps a key to that
            // section's error.
            page.tables.forEach { (key, games) ->
                println("Team section $key:")
                (games as List<*>).forEach { println("  " + game(it as SpielDto)) }
            }
            page.results.forEach { (key, error) -> println("Team section $key error: $error") }
            // A page-wide error wins over the per-item details; with neither, none is printed.
            println("Errors: " + (page.error ?: page.details.joinToString().ifEmpty { "none" }))
            println("Signed in: " + if (splash.value.content?.isLoggedIn == true) "yes" else "no")
        } finally {
            backend.stop()
        }
    }
}
