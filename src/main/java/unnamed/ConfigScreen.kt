/*
 * Renders and edits the configuration's training times in Compose. ConfigFormContent keeps a local
 * edit state seeded from the loaded config. ConfigEditor replaces or removes a training time in it
 * by index. ConfigFormHost sends the whole edited config through ConfigHandler, which calls
 * updateConfig on the view model's scope and reloads on success. The status item shows a load
 * failure with a retry, and the singleton objects hold the fixed progress and label content.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.SizeKt
import androidx.lifecycle.viewModelScope
import de.valvitor.data.ConfigResponse
import de.valvitor.data.TrainingTimeDto
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** A screen's read of a state flow: its value now. */
class ObservedValue<T>(private val source: StateFlow<T>) {
    /**
     * Reads source.value on every access, so each read sees the flow's latest value.
     */
    val value: T get() = source.value
}

/** The config form's edit: the config as edited, whether a save runs, and the last save's failure. */
data class ConfigState(val config: ConfigResponse?, val loading: Boolean = false, val error: String? = null)

/** Saves an edited config through PUT /api/config on the view model's scope, then loads it again; done gets the failure's text or null. */
class ConfigHandler(private val viewModel: ConfigViewModel) {
    fun save(config: ConfigResponse, done: (String?) -> Unit) {
        viewModel.viewModelScope.launch {
            // runCatching catches network exceptions. A non-2xx response becomes a text with the
            // code, for example "Speichern fehlgeschlagen (HTTP 403).", and a 2xx response gives
            // null.
            val error = runCatching { viewModel.api.updateConfig(config) }.fold(
                { if (it.isSuccessful) null else "Speichern fehlgeschlagen (HTTP ${it.code()})." },
                { it.message ?: "Speichern fehlgeschlagen." },
            )
            done(error)
            // done runs before the reload starts, and a failed save never reloads, so the user's
            // edit stays in the form.
            if (error == null) viewModel.refresh()
        }
    }
}

/** Edits the form's config: sets or removes the training time at an index. */
class ConfigEditor(private val editState: MutableStateValue<ConfigState>) {
    /**
     * An index outside the list changes nothing, since no position matches it.
     */
    fun update(index: Int, trainingTime: TrainingTimeDto) =
        edit { times -> times.mapIndexed { i, old -> if (i == index) trainingTime else old } }

    /**
     * Later items move down by one. Removing index 2 from a, b, c, d leaves a, b, d, and the old
     * index 3 is now 2.
     */
    fun remove(index: Int) = edit { times -> times.filterIndexed { i, _ -> i != index } }

    private fun edit(change: (List<TrainingTimeDto>) -> List<TrainingTimeDto>) {
        val state = editState.value
        // With no config loaded there is nothing to edit, and the call does nothing.
        val config = state.config ?: return
        editState.value = state.copy(config = config.copy(trainingszeiten = change(config.trainingszeiten)))
    }
}

/** The form as a whole: saves the edit through the handler, loading meanwhile, and tells the outcome. */
class ConfigFormHost(private val handler: ConfigHandler, private val context: Context, private val editState: MutableStateValue<ConfigState>) {
    fun save() {
        val config = editState.value.config ?: return
        // loading is set and the old error cleared before the request; the callback resets loading
        // and stores the new error, or null.
        editState.value = editState.value.copy(loading = true, error = null)
        handler.save(config) { error ->
            editState.value = editState.value.copy(loading = false, error = error)
            // The toast shows only when the save succeeded.
            if (error == null) Toast.makeText(context, "Konfiguration gespeichert.", Toast.LENGTH_SHORT).show()
        }
    }
}

/** A training time's change in the form; equal for the same editor and index, so the card keeps its updaters. */
private data class TrainingTimeChange(val editor: ConfigEditor, val index: Int) : SuspendFunction {
    /**
     * The argument arrives as Any? and is cast, so a value that is not a TrainingTimeDto throws
     * ClassCastException.
     */
    override fun invoke(trainingTime: Any?) = editor.update(index, trainingTime as TrainingTimeDto)
}

/**
 * A data class for the same reason as TrainingTimeChange: the same editor and index give equal
 * instances.
 */
private data class TrainingTimeRemoval(val editor: ConfigEditor, val index: Int) : FunctionBase {
    override fun invoke() = editor.remove(index)
}

/** The config screen's error item: the failure's text and a retry that loads again. */
class ConfigStatusContent(
    private val viewModel: ConfigViewModel,
    private val uiState: ObservedValue<ConfigLoadState>,
    private val variant: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // A null error shows as empty text.
        Texts.text(uiState.value.error.orEmpty(), composer)
        Buttons.button(onClick = { viewModel.refresh() }, content = ConfigScreenSingletons.retryLabel, composer = composer)
    }
}

/** The config screen's config item: the edit form, listing its items through MultiStepCoroutine kind 1. */
class ConfigFormContent(
    private val config: ConfigResponse?,
    private val handler: ConfigHandler,
    private val context: Context,
    private val variant: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The edit starts from the loaded config and is kept until another config is loaded.
        val editState = composer.remember(config) { MutableStateValue(ConfigState(config)) }
        // Keyed on editState, so the editor and the host are built again exactly when a new config
        // brings a new edit state.
        val editor = composer.remember(editState) { ConfigEditor(editState) }
        val host = composer.remember(editState) { ConfigFormHost(handler, context, editState) }
        // The list gets the edit's current config, which may be null, and MultiStepCoroutine is
        // built anew on each composition.
        Lists.lazyColumn(MultiStepCoroutine(editState.value.config, editState, editor, host, 1), composer)
    }
}

/** The form's fields item: an editor card for each training time of the config. */
class ConfigFieldsContent(
    private val editor: ConfigEditor,
    private val response: ConfigResponse,
    private val editState: MutableStateValue<ConfigState>,
    private val host: ConfigFormHost,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The change and removal objects are bound to positions, so after a removal each later
        // card's updaters point at its new index.
        response.trainingszeiten.forEachIndexed { index, trainingTime ->
            TrainingTimeViews.trainingTimeEditor(trainingTime, TrainingTimeChange(editor, index), TrainingTimeRemoval(editor, index), composer, 0)
        }
    }
}

/** The form's actions item: the last save's failure, if any, and the save button. */
class ConfigActionsContent(
    private val host: ConfigFormHost,
    private val variant: Int,
    private val editState: MutableStateValue<ConfigState>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The error text appears only when the last save failed.
        editState.value.error?.let { Texts.text(it, composer) }
        Buttons.button(onClick = { host.save() }, modifier = SizeKt.FillWholeMaxWidth, content = ConfigFormSingletons.saveLabel, composer = composer)
    }
}

object ConfigScreenSingletons {
    /**
     * Each entry is created once, when the object is first used, and then shared by every
     * composition.
     */
    val loadingItem = ComposableLambdas.create(-1708813734, { composer: Composer, _: Int -> ProgressIndicators.circular(composer) }, false)
    val retryLabel = ComposableLambdas.create(-1708813633, { composer: Composer, _: Int -> Texts.text("Erneut versuchen", composer) }, false)
}

object ConfigFormSingletons {
    val loadingItem = ComposableLambdas.create(1602957466, { composer: Composer, _: Int -> ProgressIndicators.circular(composer) }, false)
    val saveLabel = ComposableLambdas.create(1602957567, { composer: Composer, _: Int -> Texts.text("Speichern", composer) }, false)
}
