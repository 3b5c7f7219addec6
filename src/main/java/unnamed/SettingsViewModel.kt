/*
 * Loads the club config for two screens and keeps the outcome in a state flow. Each view model's
 * refresh hands its block number to launchBlock, and loadConfig moves the shared ConfigLoadState
 * from loading to either the config or a German error text.
 */
package unnamed

import androidx.lifecycle.ViewModel
import de.valvitor.data.ApiService
import de.valvitor.data.ConfigResponse
import kotlinx.coroutines.flow.MutableStateFlow

/** The club config as a screen shows it: loading, the failure's text, or the loaded config. */
data class ConfigLoadState(val loading: Boolean = false, val error: String? = null, val config: ConfigResponse? = null)

/** The config screen's view model: loads the club config from /api/config (LaunchBlock 9). */
class SettingsViewModel(val api: ApiService) : ViewModel(), Refreshable {
    @JvmField val state = MutableStateFlow(ConfigLoadState())

    override fun refresh() = launchBlock(9)
}

typealias ConfigViewModel = SettingsViewModel

/** The tariff screen's view model: the club config, like settings (LaunchBlock 19). */
class TariffViewModel(val api: ApiService) : ViewModel(), Refreshable {
    @JvmField val state = MutableStateFlow(ConfigLoadState())

    override fun refresh() = launchBlock(19)
}

/** Loads the config into state; a failure keeps the config loaded before and gives its text. */
internal suspend fun loadConfig(api: ApiService, state: MutableStateFlow<ConfigLoadState>) {
    // Keeps the old config visible while loading and clears the old error.
    state.value = state.value.copy(loading = true, error = null)
    // Example: an HTTP 500 throws inside runCatching, so the state becomes not loading, with the
    // text ending in (HTTP 500) and the config from before. That config is still there because the
    // step above kept it.
    state.value = runCatching {
        val response = api.config()
        if (!response.isSuccessful) error("Konfiguration konnte nicht geladen werden (HTTP ${response.code()}).")
        response.body ?: error("Leere Antwort vom Server.")
    }.fold(
        { ConfigLoadState(false, null, it) },
        { ConfigLoadState(false, it.message ?: "Konfiguration konnte nicht geladen werden.", state.value.config) },
    )
}
