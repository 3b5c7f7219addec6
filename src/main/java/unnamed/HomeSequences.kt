/*
 * Lazy sequence stages and comparators for picking the page's team games: selectors read a
 * section's kind or season, filters keep one team's games from a given day on, comparators order
 * teams and games, and LimitedSequence cuts the result to three. Most stages build a new iterator
 * on each iterator() call, so a sequence can be walked more than once if its source can;
 * FilterSequenceIterator instead takes one iterator when it is built.
 */
package unnamed

import de.valvitor.data.HomepageSectionDto
import de.valvitor.data.SpielDto
import java.time.LocalDate

// The helpers of HomeSectionsViewModel.loadSpielplans. The collection and sequence ones hand on to
// the Kotlin standard library; a helper's kind number tells its call sites apart.

object CollectionOps {
    fun <T> asSequence(items: Iterable<T>): Sequence<T> = items.asSequence()

    fun <T> sortedWith(items: Iterable<T>, comparator: Comparator<in T>): List<T> = items.sortedWith(comparator)
}

object MutableCollectionOps {
    fun <T> addAll(target: MutableCollection<in T>, items: Iterable<T>): Boolean = target.addAll(items)
}

object ArrayOps {
    fun <T> asList(items: Array<out T>): List<T> = items.asList()
}

object SequenceOps {
    /** The strings among transform's non-null results (SectionSelectors 5 gives season slugs). */
    fun <T> mapNotNull(source: Sequence<T>, transform: (T) -> Any?): Sequence<String> =
        source.mapNotNull(transform).filterIsInstance<String>()

    fun <T> toList(source: Sequence<T>): List<T> = source.toList()
}

/** The elements for which predicate gives sendWhen. */
class FilterSequence<T>(
    private val source: Sequence<T>,
    private val sendWhen: Boolean,
    private val predicate: (T) -> Any?,
) : Sequence<T> {
    /**
     * The result is compared with ==, so a null or non-Boolean result matches neither true nor
     * false and is dropped.
     */
    override fun iterator(): Iterator<T> = source.filter { predicate(it) == sendWhen }.iterator()
}

class FilterSequenceIterator<T>(source: Sequence<T>) : Iterator<T> by source.iterator()

@Suppress("UNUSED_PARAMETER")
class IterableSequence<T>(kind: Int, private val source: Iterable<T>) : Sequence<T> {
    override fun iterator(): Iterator<T> = source.iterator()
}

/** A sequence that can cut itself to the page's first few. */
interface LimitableSequence {
    fun take(): Sequence<Any?>
}

/** The first three of source, as many as each block of the page shows. */
class LimitedSequence<T>(private val source: Sequence<T>) : Sequence<T> {
    /**
     * A source shorter than three gives all its elements.
     */
    override fun iterator(): Iterator<T> = source.take(LIMIT).iterator()

    companion object {
        const val LIMIT = 3
    }
}

class SortedSequence<T>(
    private val source: Sequence<T>,
    private val comparator: Comparator<in T>,
) : Sequence<T>, LimitableSequence {
    /**
     * Sorting is stable and runs anew on each iteration; take() then gives the first three of the
     * sorted order.
     */
    override fun iterator(): Iterator<T> = source.sortedWith(comparator).iterator()

    override fun take(): Sequence<T> = LimitedSequence(this)
}

/** Kind 4: is a team schedule section; kind 5: its config's non-blank season, else null. */
class SectionSelectors(private val kind: Int) : (HomepageSectionDto) -> Any? {
    override fun invoke(section: HomepageSectionDto): Any? = when (kind) {
        // Any kind other than 4 takes the season branch; a blank season such as "  " gives null.
        4 -> section.id == "spielplan_team"
        else -> section.config?.season?.takeIf { it.isNotBlank() }
    }
}

/** A game in which the team of that name and age group plays, home or away (case ignored). */
@Suppress("UNUSED_PARAMETER")
class TeamMatchFilter(private val teamName: String, kind: Int, private val ageGroup: String) : (SpielDto) -> Boolean {
    override fun invoke(spiel: SpielDto): Boolean =
        plays(spiel.heimMannschaft, spiel.heimAltersklasse) || plays(spiel.gastMannschaft, spiel.gastAltersklasse)

    private fun plays(name: String, altersklasse: String) =
        name.trim().equals(teamName, ignoreCase = true) && altersklasse.trim().equals(ageGroup, ignoreCase = true)
}

/** A game with a readable day not before day. */
@Suppress("UNUSED_PARAMETER")
class DateFilter(kind: Int, private val day: LocalDate) : (SpielDto) -> Boolean {
    /**
     * An unreadable day gives null, and null == false is false, so such games are dropped; a game
     * on day itself is kept.
     */
    override fun invoke(spiel: SpielDto): Boolean = spielDate(spiel)?.isBefore(day) == false
}

/** Kind 17: team keys by age group, then name; kind 18: games by day, then time (unreadable last). */
class SortComparators(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        // The casts expect TeamKey for kind 17 and SpielDto otherwise; other element types throw
        // ClassCastException.
        17 -> teams.compare(a as TeamKey, b as TeamKey)
        else -> games.compare(a as SpielDto, b as SpielDto)
    }

    private companion object {
        val teams = compareBy<TeamKey>({ it.altersklasse }, { it.mannschaft })
        val games = compareBy<SpielDto, LocalDate?>(nullsLast()) { spielDate(it) }
            .thenBy(nullsLast()) { it.uhrzeit }
    }
}
