/*
 * View models that each load one screen's content into a MutableStateFlow of ContentState:
 * refresh() starts LaunchBlock with the screen's variant number on the view model's scope. The
 * blocks run on viewModelScope, so they are cancelled when the view model is cleared.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.valvitor.data.AuthStatusResponse
import de.valvitor.data.MemberDto
import de.valvitor.data.NewsDto
import kotlinx.coroutines.flow.MutableStateFlow

/** A screen's loaded content: loading, the failure's text, or the content. */
data class ContentState<T>(val loading: Boolean = false, val error: String? = null, val content: T? = null)

/** The member list: the members, loading, the failure's text and the search query. */
data class LoadState(val items: List<MemberDto>, val loading: Boolean, val error: String?, val query: String)

/** The member area's start: upcoming birthdays and the members' news. */
data class DashboardData(val birthdays: List<MemberDto>, val news: List<NewsDto>)

/** Starts LaunchBlock variant on the view model's scope. */
internal fun ViewModel.launchBlock(variant: Int) {
    /**
     * Mask 3 sets bit 0, so the null context becomes EmptyCoroutineContext and the block runs in
     * the scope's own context.
     */
    Coroutines.launch(viewModelScope, null, LaunchBlock(this, null, variant), 3)
}

/** Runs load into state: the content replaces the state, a failure keeps the content before and gives its text. */
internal suspend fun <T> MutableStateFlow<ContentState<T>>.loadContent(load: suspend () -> T) {
    // Marks loading and clears the old error before load runs, so observers see the load start.
    value = value.copy(loading = true, error = null)
    // A success replaces the whole state, so any earlier error is gone; a failure copies value as
    // the line above left it, keeping the old content and setting loading back to false, and a
    // failure without a message shows "Laden fehlgeschlagen.".
    value = runCatching { load() }.fold(
        { ContentState(false, null, it) },
        { value.copy(loading = false, error = it.message ?: "Laden fehlgeschlagen.") },
    )
}

/** The teams (ActionRunner type 6, LaunchBlock 11). */
class OverviewViewModel(val teams: TeamRepository) : ViewModel(), Refreshable {
    /**
     * Starts as ContentState(): not loading, no error and no content.
     */
    @JvmField val state = MutableStateFlow(ContentState<List<List<String>>>())

    override fun refresh() = launchBlock(11)
}

/** Birthdays and member news (ActionRunner type 8, LaunchBlock 10). */
class DashboardViewModel(val repository: MemberAreaRepository) : ViewModel(), Refreshable {
    @JvmField val state = MutableStateFlow(ContentState<DashboardData>())

    override fun refresh() = launchBlock(10)
}

/** Whether the user is signed in (ActionRunner type 15, LaunchBlock 16). */
class SplashViewModel(val auth: AuthRepository) : ViewModel(), Refreshable {
    @JvmField val state = MutableStateFlow(ContentState<AuthStatusResponse>())

    override fun refresh() = launchBlock(16)
}

/** The home data (ActionRunner type 16, LaunchBlock 21). */
class StartViewModel(val home: HomeRepository) : ViewModel(), Refreshable {
    @JvmField val state = MutableStateFlow(ContentState<HomeData>())

    override fun refresh() = launchBlock(21)
}

/** The source a ListViewModel lists from. */
interface ContentRepository

/** A ListViewModel's list. */
data class ListState(val items: List<Any?> = emptyList(), val loading: Boolean = false, val error: String? = null)
