/*
 * Holds what the home page shows and the raw data it is built from: HomeRepository's HomeData and
 * the HomeSectionsResult of loadSpielplans are read into the state's fields of the same names. All
 * fields are vals with defaults, so HomeState() is a valid empty page and every change is a new
 * copy. copy$default lets Java make that copy while naming only the fields it changes.
 */
package unnamed

import de.valvitor.data.HomepageSectionDto
import de.valvitor.data.NewsDto
import de.valvitor.data.SeasonDto
import de.valvitor.data.SpielDto
import de.valvitor.data.TerminDto

/**
 * The home page's state: the next dates, games and news, the ordered sections, and for the team
 * sections the seasons (plans), the club's teams per season (selectedPlan), each section's next
 * games (tables) and each section's error (results). HomeState() is the empty page.
 */
data class HomeState(
    val isLoading: Boolean = false,
    val upcoming: List<TerminDto> = emptyList(),
    val games: List<SpielDto> = emptyList(),
    val news: List<NewsDto> = emptyList(),
    val sections: List<HomepageSectionDto> = emptyList(),
    val plans: List<SeasonDto> = emptyList(),
    val selectedPlan: Map<String, List<TeamKey>> = emptyMap(),
    val tables: Map<String, Any?> = emptyMap(),
    val results: Map<String, String> = emptyMap(),
    val error: String? = null,
    val details: List<String> = emptyList(),
) {
    /**
     * Worked example: mask 510 sets bits 1 to 8, so every field is kept except isLoading, which
     * takes its argument; a cleared bit needs a non-null argument, since the list and map fields
     * are non-null.
     */
    companion object {
        /**
         * Java's copy. Fields are numbered in declaration order (isLoading 0, sections 4, plans 5,
         * selectedPlan 6, tables 7, results 8, ...); a set bit i of mask keeps field i, a clear one
         * takes that field's argument. Fields without an argument here, and bits past the last
         * field, always keep.
         */
        @JvmStatic
        fun `copy$default`(
            state: HomeState,
            sections: List<HomepageSectionDto>?,
            plans: List<SeasonDto>?,
            selectedPlan: Map<String, List<TeamKey>>?,
            tables: Map<String, Any?>?,
            results: Map<String, String>?,
            isLoading: Boolean,
            mask: Int,
        ) = state.copy(
            isLoading = keepOrTake(mask, 0, state.isLoading, isLoading),
            sections = keepOrTake(mask, 4, state.sections, sections),
            plans = keepOrTake(mask, 5, state.plans, plans),
            selectedPlan = keepOrTake(mask, 6, state.selectedPlan, selectedPlan),
            tables = keepOrTake(mask, 7, state.tables, tables),
            results = keepOrTake(mask, 8, state.results, results),
        )
    }
}

/** What HomeRepository.fetchHomeData loads; a failed endpoint leaves its part empty and a report in errors. */
data class HomeData(
    val termine: List<TerminDto>,
    /** The games of the server's current season. */
    val spielplan: List<SpielDto>,
    val seasons: List<SeasonDto>,
    /** The slug of the season that spielplan belongs to. */
    val season: String?,
    val news: List<NewsDto>,
    val sections: List<HomepageSectionDto>,
    val errors: List<String>,
)

/** What loadSpielplans works out, read into the state's fields of the same names. */
data class HomeSectionsResult(
    val plans: List<SeasonDto>,
    val selectedPlan: Map<String, List<TeamKey>>,
    val tables: Map<String, Any?>,
    val results: Map<String, String>,
)

/** A team as a game names it: its name and age group. */
data class TeamKey(val mannschaft: String, val altersklasse: String)
