/*
 * Drives the club configuration screen against a seeded local backend: each test builds a
 * SettingsViewModel over a real ApiClient, renders the screen's list items into a Composer, and
 * inspects the node tree by kind, text and label. Clicks and field edits are invoked through the
 * captured callbacks, and awaitMain waits until the view model's state reflects the server's
 * answer. The first test logs in through AuthRepository, which shares appContext's cookie jar with
 * the client, before pressing save. The editor tests use Recorder to capture what the
 * training-time card hands on.
 */
package unnamed

import de.valvitor.data.ConfigResponse
import de.valvitor.data.TrainingTimeDto
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigScreenTest {
    /**
     * A fresh seeded backend is created for each test instance and stopped in stop after each
     * test.
     */
    private val backend = ClubSeed.seed()
    private val appContext = AppContext(RuntimeEnvironment.getApplication())
    private val api = ApiClient.create(backend.baseUrl, appContext.cookieJar)
    private val viewModel = SettingsViewModel(api)
    private val training = TrainingTimeDto("Montag", "18:00", "19:30", "Herren")

    @After
    fun stop() = backend.stop()

    /** Kind 0's items for the view model's state now, and a composer that composes them. */
    private fun screen(): Pair<ListScope, Composer> {
        val scope = ListScope()
        val handler = ConfigHandler(viewModel)
        // With 0 as its last argument, this fills scope with the screen's items for the state at
        // this moment; the test calls screen again after every state change.
        MultiStepCoroutine(ObservedValue(viewModel.state), viewModel, handler, RuntimeEnvironment.getApplication(), 0)(scope)
        // The composer composes every item in order under one root, so root.children lists what
        // the screen shows.
        return scope to Composer().apply { compose { c, _ -> scope.items.forEach { it.content(c, 0) } } }
    }

    private fun kinds(composer: Composer) = composer.root.children.map { it.kind }

    @Test
    fun screenShowsLoadingThenErrorWhoseRetryLoadsTheConfigIntoAnEditableForm() {
        // While loading, the screen consists of nothing but a progress indicator.
        viewModel.state.value = ConfigLoadState(loading = true)
        assertEquals(listOf("Progress"), kinds(screen().second))

        viewModel.state.value = ConfigLoadState(error = "Keine Verbindung")
        val (errorItems, errorScreen) = screen()
        // The error state is a single item: the message text and a retry button, which carries no
        // text of its own.
        assertEquals(1, errorItems.items.size)
        assertEquals(listOf("Keine Verbindung", null), errorScreen.root.children.map { it.text })
        val retry = errorScreen.root.findAll("Button").single()
        assertEquals("Erneut versuchen", retry.label)
        // Retry starts a load from the backend, and awaitMain blocks until the config has arrived.
        retry.onClick!!()
        awaitMain { viewModel.state.value.config != null }

        val form = screen().second
        val fields = form.root.findAll("TextField")
        // Each training time is a card of five fields (day, from, to, group, info), so field 5 is
        // the day of the second card.
        assertEquals(listOf("Dienstag", "18:00", "19:30", "Herren", "", "Freitag"), fields.take(6).map { it.text })
        // The edit reaches the view model, and recompose shows the new day.
        fields[5].onValueChange!!("Samstag")
        form.recompose()
        assertEquals("Samstag", form.root.findAll("TextField")[5].text)
        val save = form.root.findAll("Button").last()
        assertEquals("Speichern", save.label)
        // Logs in as the seeded member before saving, since this shares appContext's cookie jar
        // with api.
        runBlocking { AuthRepository(api, SessionStore(RuntimeEnvironment.getApplication()), appContext).login(ClubSeed.MEMBER_EMAIL, ClubSeed.MEMBER_PASSWORD) }
        save.onClick!!()
        // Done once the saved config comes back with the second training time's day changed.
        awaitMain { viewModel.state.value.config?.trainingszeiten?.get(1)?.tag == "Samstag" }
    }

    @Test
    fun formListsFieldsAndActionsOnlyWithAResponseThatIsNotLoading() {
        val response = ConfigResponse(trainingszeiten = listOf(training))
        // With 1 as the last argument, the form's items are built from the given response and
        // loading flag in a separate state holder, independent of the view model's state.
        fun items(response: ConfigResponse?, loading: Boolean): List<ComposableLambda> {
            val state = MutableStateValue(ConfigState(response, loading))
            val host = ConfigFormHost(ConfigHandler(viewModel), RuntimeEnvironment.getApplication(), state)
            val scope = ListScope()
            MultiStepCoroutine(response, state, ConfigEditor(state), host, 1)(scope)
            return scope.items.map { it.content }
        }
        // A loaded response gives two items.
        assertEquals(2, items(response, false).size)
        // A missing response, or a response that is still loading, gives only the shared loading
        // item.
        assertEquals(listOf(ConfigFormSingletons.loadingItem), items(null, false))
        assertEquals(listOf(ConfigFormSingletons.loadingItem), items(response, true))
    }

    /**
     * Stands in for both of the card's callbacks: the one-argument invoke records each changed
     * training time, and the no-argument invoke counts how often the action runs.
     */
    private class Recorder : SuspendFunction, FunctionBase {
        val changes = ArrayList<Any?>()
        var actions = 0

        override fun invoke(value: Any?): Any? = changes.add(value)
        override fun invoke(): Any? = actions++
    }

    /**
     * Composes a single trainingTimeEditor; action defaults to the recorder, so one object can
     * serve as both callbacks.
     */
    private fun Composer.editor(trainingTime: TrainingTimeDto, recorder: Recorder, action: FunctionBase = recorder) =
        compose { c, _ -> TrainingTimeViews.trainingTimeEditor(trainingTime, recorder, action, c, 0) }

    @Test
    fun cardShowsTheFiveValuesHandsEachEditOnAndRunsItsAction() {
        val recorder = Recorder()
        val composer = Composer().apply { editor(training, recorder) }
        val fields = composer.root.findAll("TextField")
        assertEquals(listOf("Tag", "Von", "Bis", "Gruppe", "Info"), fields.map { it.label })
        assertEquals(listOf("Montag", "18:00", "19:30", "Herren", ""), fields.map { it.text })
        // Every field gets the same input, and each callback yields a copy of the training time
        // with only its own field replaced.
        fields.forEach { it.onValueChange!!("neu") }
        assertEquals(
            listOf(
                training.copy(tag = "neu"), training.copy(von = "neu"), training.copy(bis = "neu"),
                training.copy(gruppe = "neu"), training.copy(info = "neu"),
            ),
            recorder.changes,
        )
        composer.root.findAll("Button").single().onClick!!()
        assertEquals(1, recorder.actions)
    }

    @Test
    fun updatersAreKeptOnRecompositionUnlessCallbackOrTrainingTimeChanged() {
        val recorder = Recorder()
        val composer = Composer().apply { editor(training, recorder) }
        fun updaters() = composer.root.findAll("TextField").map { it.onValueChange }
        val first = updaters()

        // Recomposing with nothing changed keeps every field's change callback as the same object.
        composer.recompose()
        updaters().forEachIndexed { i, updater -> assertSame(first[i], updater) }
        val otherAction = Recorder()
        // A different action alone also keeps them, yet the button already calls the new action.
        composer.editor(training, recorder, otherAction)
        updaters().forEachIndexed { i, updater -> assertSame(first[i], updater) }
        composer.root.findAll("Button").single().onClick!!()
        assertEquals(1, otherAction.actions)

        // A changed training time gives all five fields new callbacks.
        composer.editor(training.copy(info = "Halle"), recorder)
        updaters().forEachIndexed { i, updater -> assertNotSame(first[i], updater) }
        val edited = updaters()
        // So does a different change recorder with the same training time.
        composer.editor(training.copy(info = "Halle"), Recorder())
        updaters().forEachIndexed { i, updater -> assertNotSame(edited[i], updater) }
    }
}
