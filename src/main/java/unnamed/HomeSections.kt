/*
 * Helpers of the home page: reading a section's key and a date's or game's day from the server's
 * texts, reporting failures to Sentry with a tag, and the two coroutine blocks that load the
 * sections into the view model's state. Each block's invoke builds a new instance through create
 * with the same view model, and that instance runs the load.
 */
package unnamed

import de.valvitor.data.HomepageSectionDto
import de.valvitor.data.SpielDto
import de.valvitor.data.TerminDto
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlin.coroutines.Continuation

/** A home section's key: its non-blank key, else its id. */
fun sectionKey(section: HomepageSectionDto): String = section.key?.takeIf { it.isNotBlank() } ?: section.id

object HomeSectionDefaults {
    /** The built-in sections, one for each block the page shows: dates, games, news. */
    @JvmField
    val DEFAULT_SECTIONS: List<HomepageSectionDto> = listOf(
        HomepageSectionDto("termine"),
        HomepageSectionDto("spielplan"),
        HomepageSectionDto("news"),
    )

    @JvmStatic
    fun sectionKey(section: HomepageSectionDto): String = unnamed.sectionKey(section)
}

object SectionKeys {
    @JvmStatic
    fun keyOf(section: HomepageSectionDto): String = sectionKey(section)
}

/** A date's day and time (its start of day without a readable time); null when the day is unreadable. */
fun terminTime(termin: TerminDto): LocalDateTime? {
    // Surrounding spaces are trimmed first; the day must be ISO yyyy-MM-dd, and any parse error
    // gives null instead of throwing.
    val day = runCatching { LocalDate.parse(termin.datum.trim()) }.getOrNull() ?: return null
    val time = termin.uhrzeit?.let { runCatching { LocalTime.parse(it.trim()) }.getOrNull() }
    // A missing or unreadable uhrzeit such as "7pm" gives the day at midnight rather than dropping
    // the date.
    return day.atTime(time ?: LocalTime.MIDNIGHT)
}

/** A game's day; null when unreadable. */
fun spielDate(spiel: SpielDto): LocalDate? = runCatching { LocalDate.parse(spiel.datum.trim()) }.getOrNull()

/** Sentry scope callback: tags the scope with the failed operation (kind 5: fetchHomeData) and captures the throwable. */
class CaptureCallback(private val kind: Int, private val throwable: Throwable) : ScopeCallback {
    override fun run(scope: IScope) {
        // Any other kind is tagged by its number, so kind 3 gives "kind3"; the tag is set before
        // the capture.
        scope.setTag("operation", if (kind == 5) "fetchHomeData" else "kind$kind")
        Sentry.captureException(throwable)
    }
}

/** Sentry scope callback: tags the scope with value (kind 0: the fetchHomeData step, 1: the season) and captures the throwable. */
class TaggedCaptureCallback(private val kind: Int, private val value: String?, private val throwable: Throwable) : ScopeCallback {
    override fun run(scope: IScope) {
        // A null value is tagged "none", so the tag is always set.
        scope.setTag(if (kind == 1) "season" else "step", value ?: "none")
        Sentry.captureException(throwable)
    }
}

/** Loads the home page: when the view model is created and by ActionRunner type 2. */
class ActionCoroutine(
    private val viewModel: HomeSectionsViewModel,
    completion: Continuation<Any?>?,
) : CoroutineBlock(completion) {
    /**
     * value, the scope that invoke passes, is not kept; the copy needs only the view model and its
     * completion.
     */
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> =
        ActionCoroutine(viewModel, completion)

    override suspend fun run() = loadHomeSections(viewModel, viewModel.stateFlow)
}

/** Loads the home page again: refresh() launches kind 6. */
class RefreshCoroutine(
    private val viewModel: HomeSectionsViewModel,
    completion: Continuation<Any?>?,
    private val kind: Int,
) : CoroutineBlock(completion) {
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> =
        RefreshCoroutine(viewModel, completion, kind)

    override suspend fun run() = loadHomeSections(viewModel, viewModel.stateFlow)
}
