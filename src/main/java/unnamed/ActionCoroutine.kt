/*
 * Top-level suspend helpers for screen actions and UI plumbing. The data actions share one
 * pattern: set loading on a MutableStateFlow, call an Api that returns a Result, refetch the
 * affected list on success, and turn failures into text via errorText. loadHomeSections also
 * merges server sections with built-in defaults and a stored user order. The remaining functions
 * reveal a text selection, start tile loading, run a composition runner with registration and
 * cleanup, and wire press and tap gesture handlers.
 */
package unnamed

import android.graphics.Bitmap
import de.valvitor.data.NewsletterCreateRequest
import java.net.UnknownHostException
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.job

/**
 * Sets isLoading on the current state, then fully replaces the state with a new HomeState on
 * success or failure, so fields not passed to the constructor take its defaults.
 */
suspend fun loadHomeSections(viewModel: HomeSectionsViewModel, state: MutableStateFlow<HomeState>) {
    state.value = state.value.copy(isLoading = true)
    viewModel.repository.fetchHomeData()
        .onSuccess { data ->
            val incoming = data.sections.filter { section ->
                !section.id.isBlank()
            }
                .mapIndexed { index, section ->
                    val baseId = section.id
                    // Only this id gets a suffix from its position after blank ids are filtered,
                    // e.g. index 2 gives "spielplan_team_3". The suffixed value is used only as
                    // the key; the section's id stays "spielplan_team".
                    val resolvedId = if (baseId == "spielplan_team") {
                        "${baseId}_${index + 1}"
                    } else {
                        baseId
                    }
                    // A null or blank server key falls back to the resolved id, so every incoming
                    // section has a non-blank key.
                    val resolvedKey = section.key?.takeIf { value -> value.isNotBlank() } ?: resolvedId
                    section.copy(key = resolvedKey)
                }
            // A mutable set makes add return false for ids already seen, so a default is skipped
            // when the server sent its id, and a repeated default id is added once.
            val knownIds = incoming.map { section -> section.id }.toMutableSet()
            // Built-in sections are appended when the server did not send them
            val all = buildList {
                addAll(incoming)
                for (section in HomeSectionDefaults.DEFAULT_SECTIONS) {
                    if (knownIds.add(section.id)) {
                        add(section)
                    }
                }
            }
            viewModel.sections = all
            // If the stored text fails to parse, the result is null and is treated the same as
            // having no stored order.
            val stored = viewModel.sectionStore.preferences.value.getString("home_sections", null)?.let { raw ->
                runCatching { viewModel.sectionStore.codec.parse(raw) }.getOrNull()
            }
            val ordered = if (!stored.isNullOrEmpty()) {
                val byId = all.associateBy { section -> section.id }
                val byKey = all.associateBy { section -> sectionKey(section) }
                // Saved order first, then every section that is not placed yet
                val merged = buildList {
                    for (saved in stored) {
                        // Lookup by key comes first. Lookup by id is skipped for "spielplan_team"
                        // because several sections can share that id, and associateBy keeps only
                        // the last one.
                        val match = byKey[sectionKey(saved)]
                            ?: if (saved.id == "spielplan_team") null else byId[saved.id]
                        if (match != null) {
                            // Checks the list being built so each key enters at most once. The
                            // saved entry's enabled flag, key and config override the server
                            // section.
                            if (none { section -> sectionKey(section) == sectionKey(match) }) {
                                add(match.copy(enabled = saved.enabled, key = sectionKey(saved), config = saved.config))
                            }
                        } else if (saved.id == "spielplan_team") {
                            if (none { section -> sectionKey(section) == sectionKey(saved) }) {
                                val key = saved.key?.takeIf { value -> value.isNotBlank() }
                                    ?: ("spielplan_team_" + UUID.randomUUID())
                                add(saved.copy(key = key))
                            }
                        }
                    }
                    // Sections missing from the saved order are appended in server-then-default
                    // order.
                    for (section in all) {
                        if (none { added -> sectionKey(added) == sectionKey(section) }) {
                            add(section)
                        }
                    }
                }
                // If nothing matched, the unmerged list is used.
                merged.ifEmpty { all }
            } else {
                all
            }
            // The cache is cleared and then seeded with the current season's plan under the season
            // key. A null or blank season leaves it empty.
            viewModel.spielCache.clear()
            data.season?.takeIf { value -> value.isNotBlank() }?.let { key -> viewModel.spielCache[key] = data.spielplan }
            val spielplans = HomeSectionsViewModel.loadSpielplans(viewModel, ordered, data.seasons)
            state.value = HomeState(
                upcoming = data.termine.filter { termin -> terminTime(termin)?.isBefore(LocalDateTime.now()) != true }
                    .sortedBy { termin -> terminTime(termin) }
                    .take(3),
                games = data.spielplan.filter { game ->
                    val date = spielDate(game) ?: return@filter false
                    // Both ends are inclusive: a game today or exactly seven days ahead is kept.
                    // Games with no date were dropped above.
                    !date.isBefore(LocalDate.now()) && !date.isAfter(LocalDate.now().plusDays(7))
                }
                    .sortedBy { game -> spielDate(game) }
                    .take(3),
                news = data.news.take(3),
                sections = ordered,
                plans = spielplans.plans,
                selectedPlan = spielplans.selectedPlan,
                tables = spielplans.tables,
                results = spielplans.results,
                error = null,
                details = data.errors
            )
        }
        .onFailure { e ->
            state.value = HomeState(
                error = e.message ?: "Daten konnten nicht geladen werden.",
                details = listOf(e.message ?: "Unbekannter Fehler")
            )
        }
}

/**
 * On success the contact list is refetched. If that refetch fails, it becomes an empty list rather
 * than an error, and the success message still shows.
 */
suspend fun updateContactStatus(state: MutableStateFlow<UiState>, api: Api, text: String) {
    state.value = state.value.copy(isLoading = true, error = null, message = null)
    api.postContactStatus(text)
        .onSuccess {
            val contacts = api.fetchContacts().getOrNull() ?: emptyList()
            state.value = state.value.copy(
                isLoading = false,
                message = it.message ?: "Status aktualisiert.",
                contacts = contacts
            )
        }
        .onFailure {
            state.value = state.value.copy(
                isLoading = false,
                error = errorText(it)
            )
        }
}

/**
 * Maps the selection's far end into transformed text, finds its bounds and asks the requester to
 * bring them into view.
 */
suspend fun revealSelectionEnd(
    requester: ViewRequester,
    value: EditValue,
    fieldState: EditFieldState,
    layoutHolder: LayoutHolder,
    offsetMapping: OffsetTranslator
) {
    val delegate = fieldState.delegate
    val layout = layoutHolder.result
    var offset = offsetMapping.toTransformed(value.selection.max)
    // An offset at the text end has no character, so the previous one is used. For example, with
    // length 5, offset 5 uses the bounds of 4.
    val bounds = if (offset < layout.input.text.content.length) {
        layout.boundsAt(offset)
    } else if (offset != 0) {
        offset--
        layout.boundsAt(offset)
    } else {
        // Empty text: use the height of one line in the default style
        val height = defaultTextSize(delegate.style, delegate.density, delegate.fontResolver).height.toFloat()
        Bounds(0.0f, 0.0f, 1.0f, height)
    }
    requester.reveal(bounds)
}

/**
 * A failed refetch after a successful save gives an empty newsletter list, not an error.
 */
suspend fun createNewsletter(state: MutableStateFlow<UiState>, api: Api, request: NewsletterCreateRequest) {
    state.value = state.value.copy(isLoading = true, error = null, message = null)
    api.saveNewsletter(request)
        .onSuccess {
            val newsletters = api.fetchNewsletters().getOrNull()?.newsletters ?: emptyList()
            state.value = state.value.copy(
                isLoading = false,
                message = it.message ?: "Newsletter gespeichert",
                newsletters = newsletters
            )
        }
        .onFailure {
            state.value = state.value.copy(isLoading = false, error = errorText(it))
        }
}

/**
 * The flag passed last is true only when a placeholder bitmap was supplied. The result of load is
 * returned unchanged.
 */
suspend fun loadBitmapTiles(
    viewer: Viewer,
    engine: ViewerEngine,
    size: ViewSize,
    listener: LoadListener,
    placeholder: Bitmap?
): Any? {
    val tileLoader = TileLoader(
        viewer, engine.interceptors, 0, viewer, size, listener, placeholder != null
    )
    return tileLoader.load(viewer)
}

/**
 * Same flow as createNewsletter, but for submitting an existing newsletter by id.
 */
suspend fun sendNewsletter(state: MutableStateFlow<UiState>, api: Api, id: String) {
    state.value = state.value.copy(isLoading = true, error = null, message = null)
    api.submitNewsletter(id)
        .onSuccess {
            val newsletters = api.fetchNewsletters().getOrNull()?.newsletters ?: emptyList()
            state.value = state.value.copy(
                isLoading = false,
                message = it.message ?: "Newsletter versendet",
                newsletters = newsletters
            )
        }
        .onFailure {
            state.value = state.value.copy(isLoading = false, error = errorText(it))
        }
}

/**
 * Claims the runner under its lock, registers a global apply observer, publishes the runner's
 * info, invalidates known compositions and runs block. The finally part undoes each step even if
 * block throws.
 */
suspend fun runComposition(
    scope: CoroutineScope,
    runner: CompositionRunner,
    frameClock: FrameClock,
    block: suspend CoroutineScope.(FrameClock) -> Unit
) {
    val runnerJob = scope.coroutineContext.job
    synchronized(runner.lock) {
        // A recorded close cause is rethrown before any check, so a closed runner never starts.
        runner.closeCause?.let { throw it }
        if (runner.currentState.value <= RunnerState.ShuttingDown) {
            throw IllegalStateException("Recomposer shut down")
        }
        if (runner.runnerJob != null) {
            throw IllegalStateException("Recomposer already running")
        }
        // Recording the job under the lock makes a second concurrent call fail with "already
        // running".
        runner.runnerJob = runnerJob
        runner.deriveStateLocked()
    }
    val observer = ChangeObserver(11, runner)
    SnapshotGlobals.advanceGlobal(NoOpActions.onAdvance)
    synchronized(SnapshotGlobals.lock) {
        SnapshotGlobals.applyObservers.add(observer)
    }
    val handle = DisposeAction(28, observer)
    val info = runner.runnerInfo
    // Publish this runner; an unchanged set needs no store
    while (true) {
        val current = CompositionRunner.runningInfos.value
        val updated = current.add(info)
        // If add returns the same set, the info is already present and nothing is stored.
        // Otherwise the compare-and-set retries until no other thread has changed the set in
        // between.
        if (current === updated || CompositionRunner.runningInfos.compareAndSet(current, updated)) {
            break
        }
    }
    try {
        // The list is copied under the lock so invalidateAll runs without holding it.
        val known = synchronized(runner.lock) { runner.knownCompositions.toMutableList() }
        for (index in 0 until known.size) {
            known[index].invalidateAll()
        }
        // coroutineScope waits for every child that block launches, so cleanup runs only after all
        // of them finish.
        coroutineScope {
            block(frameClock)
        }
    } finally {
        handle.dispose()
        synchronized(runner.lock) {
            // The job is cleared only if it is still this call's job, so it never releases a claim
            // that a different job holds.
            if (runner.runnerJob === runnerJob) {
                runner.runnerJob = null
            }
            runner.deriveStateLocked()
        }
        while (true) {
            val current = CompositionRunner.runningInfos.value
            val updated = current.remove(info)
            if (current === updated || CompositionRunner.runningInfos.compareAndSet(current, updated)) {
                break
            }
        }
    }
}

/**
 * Passes the scope, callbacks and press scope into one GestureStep and hands it to forEachGesture.
 */
suspend fun watchPressGestures(
    scope: CoroutineScope,
    inputScope: InputScope,
    onPress: PressCallback,
    onTap: TapCallback,
    pressScope: PressScope
) {
    forEachGesture(inputScope, GestureStep(scope, onPress, onTap, pressScope, null, 2))
}

/**
 * Builds the press and tap handlers. Running inside coroutineScope means this returns only when
 * gesture watching and its children end.
 */
suspend fun detectPressAndTap(
    inputScope: InputScope,
    context: TouchContext,
    pressed: MutableValue,
    source: ValueState,
    tapped: MutableValue
) {
    val onPress = PressHandler(context, pressed, source, null)
    val onTap = TapAction(tapped, 4)
    val pressScope = PressScope(inputScope)
    coroutineScope {
        watchPressGestures(this, inputScope, onPress, onTap, pressScope)
    }
}

/**
 * Conditions are checked in order. A missing message becomes "Unbekannter Fehler". For example,
 * "HTTP 401 timeout" yields "Nicht autorisiert" because the 401 check comes first, and any other
 * message is returned as is.
 */
fun errorText(throwable: Throwable): String {
    return when (throwable) {
        is UnknownHostException -> "Server nicht erreichbar. Prüfe Netzwerkverbindung."
        else -> {
            val msg = throwable.message ?: "Unbekannter Fehler"
            when {
                msg.contains("401") || msg.contains("Unauthorized", ignoreCase = true) -> "Nicht autorisiert"
                msg.contains("timeout", ignoreCase = true) -> "Zeitüberschreitung beim Server"
                else -> msg
            }
        }
    }
}

/**
 * The body map is sent as given. On success the group list is refetched, and a failed refetch
 * gives an empty list.
 */
suspend fun createGroup(state: MutableStateFlow<UiState>, api: Api, body: Map<String, String>) {
    state.value = state.value.copy(isLoading = true, error = null, message = null)
    api.addGroup(body)
        .onSuccess {
            val groups = api.fetchGroups().getOrNull()?.groups ?: emptyList()
            state.value = state.value.copy(
                isLoading = false,
                message = it.message ?: "Gruppe erstellt",
                groups = groups
            )
        }
        .onFailure {
            state.value = state.value.copy(isLoading = false, error = errorText(it))
        }
}
