package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MemberStateViewModel(private val source: MemberAreaRepository) : ViewModel(), Refreshable {
    /**
     * Starts loading with an empty list and blank query, so the UI shows progress until
     * collectState publishes.
     */
    private val _state = MutableStateFlow(LoadState(emptyList(), loading = true, error = null, query = ""))
    val state = _state
    init {
        viewModelScope.launch { collectState() }
    }

    /** Loads the members into the state; a failure keeps the list before and gives its text. */
    suspend fun collectState() {
        state.value = state.value.copy(loading = true, error = null)
        state.value = runCatching { MemberDataLoader(source).loadMembers()!!.members }.fold(
            { state.value.copy(items = it, loading = false) },
            { state.value.copy(loading = false, error = it.message) },
        )
    }

    /** ActionRunner type 7 and refresh load again (LaunchBlock 12). */
    override fun refresh() = launchBlock(12)
}
