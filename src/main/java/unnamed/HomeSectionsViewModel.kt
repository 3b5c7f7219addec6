/*
 * Assembles homepage section data. A view model holds a HomeState flow and a per-season cache of
 * games fetched from the repository, and it writes section edits to preferences. loadSpielplans
 * gathers season slugs from the server list, the cache and the team sections. It then fetches
 * missing schedules one after another through fetchSpielplan and derives the club's teams per
 * season, plus the filtered and sorted games for each team section. Results and per-section error
 * texts are keyed by sectionKey. Startup and refresh work run as coroutines in viewModelScope,
 * launched from init and refresh.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.valvitor.data.HomepageSectionDto
import de.valvitor.data.SeasonDto
import de.valvitor.data.SpielDto
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HomeSectionsViewModel(
    val repository: HomeRepository,
    @JvmField
    val sectionStore: SectionStore,
) : ViewModel(), Refreshable {
    /**
     * This is the single source of state: readOnlyState exposes this same instance as a read-only
     * StateFlow, and updateSections replaces its value through copy.
     */
    @JvmField
    val stateFlow: MutableStateFlow<HomeState> = MutableStateFlow(HomeState())
    val readOnlyState: StateFlow<HomeState> = stateFlow
    @JvmField
    var sections: List<HomepageSectionDto> = HomeSectionDefaults.DEFAULT_SECTIONS
    /**
     * Maps a season slug to its games in insertion order. Only successful fetches are stored, so a
     * failed slug has no entry and is requested again on the next fetch.
     */
    val spielCache: LinkedHashMap<String, List<SpielDto>> = LinkedHashMap()

    /**
     * Any slug that is already cached returns without calling the repository; a failure result
     * leaves the cache untouched.
     */
    suspend fun fetchSpielplan(slug: String) {
        if (slug in spielCache) return
        val result = repository.fetchSpielplan(slug)
        result.onSuccess { spielCache[slug] = it.data }
    }

    companion object {
        /**
         * Runs its fetches sequentially and fills viewModel.spielCache through fetchSpielplan. The
         * returned season list holds the server seasons first, then cache-only slugs, then slugs
         * that appear only in sections.
         */
        suspend fun loadSpielplans(
            viewModel: HomeSectionsViewModel,
            sections: List<HomepageSectionDto>,
            serverSeasons: List<SeasonDto>,
        ): HomeSectionsResult {
            val spielCache = viewModel.spielCache
            val namedSeasons = ArrayList<SeasonDto>()
            // Blank slugs are dropped, then duplicates are removed keeping the first; for example,
            // slugs ["a", " ", "b", "a"] become ["a", "b"].
            for (element in serverSeasons) {
                if (!element.slug.isBlank()) {
                    namedSeasons.add(element)
                }
            }
            val seenSeasonSlugs = HashSet<String>()
            val uniqueSeasons = ArrayList<SeasonDto>()
            for (season in namedSeasons) {
                if (seenSeasonSlugs.add(season.slug)) {
                    uniqueSeasons.add(season)
                }
            }
            val seasons = ArrayList(uniqueSeasons)
            // Cached slugs missing from the server list are kept as seasons built from the slug
            // alone, so data loaded earlier still appears.
            for (slug in spielCache.keys) {
                if (seasons.any { it.slug == slug }) {
                    continue
                }
                seasons.add(SeasonDto(slug, slug))
            }
            // Seasons referenced by team sections are loaded as well.
            val sectionSequence = CollectionOps.asSequence(sections)
            val sectionPredicate = SectionSelectors(4)
            val spielplan_teamPair = FilterSequence(sectionSequence, true, sectionPredicate)
            val spielplan_teamList = SectionSelectors(5)
            val spielplan_teamSeasons = SequenceOps.mapNotNull(spielplan_teamPair, spielplan_teamList)
            val spielplan_teamSeasonsIterator = FilterSequenceIterator(spielplan_teamSeasons)
            // Collects the section season slugs in first-seen order without duplicates; zero or
            // one element takes the shortcut of emptySet or setOf.
            val spielplan_teamSet: Set<String> = if (!spielplan_teamSeasonsIterator.hasNext()) {
                emptySet()
            } else {
                val spielplan_teamFirst = spielplan_teamSeasonsIterator.next()
                if (!spielplan_teamSeasonsIterator.hasNext()) {
                    setOf(spielplan_teamFirst)
                } else {
                    val spielplan_teamBuilder = LinkedHashSet<String>()
                    spielplan_teamBuilder.add(spielplan_teamFirst)
                    while (spielplan_teamSeasonsIterator.hasNext()) {
                        spielplan_teamBuilder.add(spielplan_teamSeasonsIterator.next())
                    }
                    spielplan_teamBuilder
                }
            }
            // Each call returns at once for a cached slug, so only slugs not yet loaded reach the
            // repository.
            for (season in seasons) {
                viewModel.fetchSpielplan(season.slug)
            }
            // Both branches fetch; only slugs absent from seasons are also appended to the
            // returned list.
            for (slug in spielplan_teamSet) {
                if (seasons.none { it.slug == slug }) {
                    seasons.add(SeasonDto(slug, slug))
                    viewModel.fetchSpielplan(slug)
                } else {
                    viewModel.fetchSpielplan(slug)
                }
            }
            val teamsBySeason = MapBuilder<String, List<TeamKey>>()
            for (season in seasons) {
                // Seasons whose fetch failed have no cache entry and get no team list in spielMap.
                val spielplan_teamSpiele = spielCache[season.slug] ?: continue
                val spielplan_teamKeys = ArrayList<TeamKey>()
                for (spiel in spielplan_teamSpiele) {
                    // Every game yields two keys, one for the home side and one for the guest
                    // side, with the name and age group trimmed.
                    val elements = arrayOf(
                        TeamKey(
                            spiel.heimMannschaft.trim(),
                            spiel.heimAltersklasse.trim()
                        ),
                        TeamKey(
                            spiel.gastMannschaft.trim(),
                            spiel.gastAltersklasse.trim()
                        )
                    )
                    MutableCollectionOps.addAll(
                        spielplan_teamKeys,
                        ArrayOps.asList(elements)
                    )
                }
                // Only keys whose team name equals "Musterverein" ignoring case are kept.
                val spielplan_teamForVerein = spielplan_teamKeys.filter { it.mannschaft.equals("Musterverein", ignoreCase = true) }
                val spielplan_teamNamed = spielplan_teamForVerein.filter { !it.mannschaft.isBlank() }
                val spielplan_teamSeen = HashSet<String>()
                // Keeps the first key per name|age-group pair. The key is case-sensitive, so
                // "Musterverein|U12" and "MUSTERVEREIN|U12" both remain.
                val spielplan_teamTeams = spielplan_teamNamed.filter {
                    val spielplan_teamKey = "${it.mannschaft}|${it.altersklasse}"
                    spielplan_teamSeen.add(spielplan_teamKey)
                }
                teamsBySeason.put(season.slug, CollectionOps.sortedWith(spielplan_teamTeams, SortComparators(17)))
            }
            val spielMap = teamsBySeason.build()
            val sectionGames = LinkedHashMap<String, Any?>()
            val sectionErrors = LinkedHashMap<String, String>()
            for (section in sections) {
                // Other section types get no entry in either result map.
                if (section.id != "spielplan_team") {
                    continue
                }
                // Both maps are keyed by this value; a later section with the same key overwrites
                // the earlier games entry.
                val spielplan_teamSectionKey = HomeSectionDefaults.sectionKey(section)
                val spielplan_teamCfg = section.config
                val spielplan_teamSlug = spielplan_teamCfg?.season ?: ""
                val spielplan_teamInput = spielplan_teamCfg?.teamName ?: ""
                // A missing config counts as blank; such a section gets a prompt to choose season
                // and team, plus an empty game list.
                if (spielplan_teamSlug.isBlank() || spielplan_teamInput.isBlank()) {
                    sectionErrors[spielplan_teamSectionKey] = "Bitte Saison und Mannschaft w\u00e4hlen."
                    sectionGames[spielplan_teamSectionKey] = emptyList<Any>()
                } else {
                    val spielplan_teamSlugSpiele = spielCache[spielplan_teamSlug]
                    // Without cached games the section gets a load-failure message and an empty
                    // list, and the loop skips the filtering below.
                    if (spielplan_teamSlugSpiele == null) {
                        sectionErrors[spielplan_teamSectionKey] = "Spielplan konnte nicht geladen werden."
                        sectionGames[spielplan_teamSectionKey] = emptyList<Any>()
                        continue
                    }
                    val spielplan_teamResolvedInput = (spielplan_teamCfg?.teamAgeGroup ?: "")
                    val spielplan_teamTrimmedInput = spielplan_teamInput.trim()
                    val spielplan_teamAltersklasse = spielplan_teamResolvedInput.trim()
                    // The date comes from the system clock in the default time zone when this
                    // runs, so the same cache can give different results on different days.
                    val spielplan_teamHeute = LocalDate.now()
                    val spielplan_teamDatumFilter = DateFilter(6, spielplan_teamHeute)
                    // Lazy pipeline: games are first matched against the trimmed team and age
                    // group, then checked against today, sorted, and limited by take before toList
                    // runs it.
                    val spielplan_teamSpieleVomVerein = IterableSequence(1, spielplan_teamSlugSpiele)
                    val spielplan_teamSpieleVomTeam = TeamMatchFilter(spielplan_teamTrimmedInput, 9, spielplan_teamAltersklasse)
                    val spielplan_teamTeamSpiele = FilterSequence(spielplan_teamSpieleVomVerein, true, spielplan_teamSpieleVomTeam)
                    val spielplan_teamFiltered = FilterSequence(spielplan_teamTeamSpiele, true, spielplan_teamDatumFilter)
                    val spielplan_teamResult = SortedSequence(
                        spielplan_teamFiltered,
                        SortComparators(18)
                    )
                    val spielplan_teamAny: Any = spielplan_teamResult
                    // Both branches apply a take limit before the list is built; only the wrapper
                    // used depends on the sequence type.
                    val spielplan_teamResultSpiele = if (spielplan_teamAny is LimitableSequence) {
                        val spielplan_teamLimited = spielplan_teamAny.take()
                        SequenceOps.toList(spielplan_teamLimited)
                    } else {
                        SequenceOps.toList(LimitedSequence(spielplan_teamResult))
                    }
                    sectionGames[spielplan_teamSectionKey] = spielplan_teamResultSpiele
                }
            }
            return HomeSectionsResult(
                seasons,
                spielMap,
                sectionGames,
                sectionErrors
            )
        }
    }

    /**
     * Starts the initial load as soon as the view model is created; the job is cancelled together
     * with viewModelScope.
     */
    init {
        Coroutines.launch(viewModelScope, null, ActionCoroutine(this, null), 3)
    }

    override fun refresh() {
        // Each call launches a new coroutine; overlapping refreshes are not merged here.
        Coroutines.launch(viewModelScope, null, RefreshCoroutine(this, null, 6), 3)
    }

    fun updateSections(transform: (List<HomepageSectionDto>) -> List<HomepageSectionDto>) {
        val newSections = transform(stateFlow.value.sections)
        // If the lists are equal by List equality, both the preference write and the state
        // emission are skipped.
        if (newSections == stateFlow.value.sections) return
        val store = sectionStore
        val encoded = store.codec.encode(newSections)
        // apply() writes to disk asynchronously. The state is updated only after encoding
        // succeeds, so an encode exception leaves the state unchanged.
        store.preferences.value.edit().putString("home_sections", encoded).apply()
        stateFlow.value = stateFlow.value.copy(sections = newSections)
    }
}
