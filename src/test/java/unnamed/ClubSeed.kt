/*
 * Fills a ClubBackend with a small fixed club whose dates are computed from today, so every run
 * sees the same mix of past and upcoming items. seed adds teams, two seasons with their games,
 * dates, news, the home config with training times, users, members and a few CMS entries, then
 * returns the backend.
 */
package unnamed

import de.valvitor.data.ConfigResponse
import de.valvitor.data.HomepageConfigDto
import de.valvitor.data.HomepageSectionConfigDto
import de.valvitor.data.HomepageSectionDto
import de.valvitor.data.MemberDto
import de.valvitor.data.NewsDto
import de.valvitor.data.SpielDto
import de.valvitor.data.TerminDto
import de.valvitor.data.TrainingTimeDto
import java.time.LocalDate

/** A small club for the backend stand-in, its dates relative to today. */
object ClubSeed {
    const val CLUB = "Musterverein"
    const val MEMBER_EMAIL = "mitglied@musterverein.de"
    const val MEMBER_PASSWORD = "Geheim123!"
    const val INACTIVE_EMAIL = "neu@musterverein.de"
    const val INACTIVE_PASSWORD = "Neu12345!"
    const val TEAM_SECTION_KEY = "spielplan_team_herren"
    /**
     * Seasons are named by years: for year Y, SEASON is Y-(Y+1) and PREVIOUS_SEASON is (Y-1)-Y.
     */
    private val year = LocalDate.now().year
    val SEASON = "$year-${year + 1}"
    val PREVIOUS_SEASON = "${year - 1}-$year"

    /** Seeds [backend] (a fresh started one by default) and returns it. */
    fun seed(backend: ClubBackend = ClubBackend().start()): ClubBackend = backend.apply {
        val today = LocalDate.now()
        // Offsets are in days; negative ones lie in the past.
        fun day(offset: Long) = today.plusDays(offset).toString()
        addTeam(CLUB, "Herren", "Kreisliga")
        addTeam("$CLUB II", "Herren", "Kreisklasse")
        addTeam(CLUB, "A-Jugend", "Bezirksliga")
        addSeason(PREVIOUS_SEASON, "Saison ${year - 1}/$year")
        addSeason(SEASON, "Saison $year/${year + 1}")
        addGame(PREVIOUS_SEASON, SpielDto(day(-200), "15:00", CLUB, "Herren", "FC Nachbarort", "Herren"))
        // Home games fall 5 days back, today, and 3, 6 and 20 days ahead, so past, near and far
        // games are all present.
        for ((offset, guest) in listOf(-5L to "SV Altstadt", 0L to "FC Nachbarort", 3L to "TSV Bergheim", 6L to "SC Talblick", 20L to "SV Altstadt")) {
            addGame(SEASON, SpielDto(day(offset), "18:00", CLUB, "Herren", guest, "Herren"))
        }
        addGame(SEASON, SpielDto(day(1), "11:00", "TSV Bergheim", "A-Jugend", CLUB, "A-Jugend"))
        addGame(SEASON, SpielDto(day(2), "16:00", "SC Talblick", "Herren", "FC Nachbarort", "Herren"))
        addTermin(TerminDto("Jahreshauptversammlung", day(-10), "19:00", "Vereinsheim"))
        addTermin(TerminDto("Arbeitseinsatz Platz", day(2), "10:00", "Sportplatz"))
        addTermin(TerminDto("Sommerfest", day(5), "14:00", "Vereinsheim"))
        addTermin(TerminDto("Vereinsmeisterschaft", day(20)))
        addTermin(TerminDto("Weihnachtsfeier", day(40), "18:30"))
        for (id in 1..4) addNews(NewsDto(id, "Neuigkeit $id", "Bericht $id", day(-id.toLong())))
        // News 10 and 11 are for members only; the four before them are public.
        addNews(NewsDto(10, "Vorstandssitzung", "Protokoll der Sitzung", day(-3)), membersOnly = true)
        addNews(NewsDto(11, "Schlüsselausgabe", "Neue Hallenschlüssel", day(-1)), membersOnly = true)
        // The home config lists four sections. The last is a team section keyed TEAM_SECTION_KEY,
        // set up with this season, the club name and the Herren age group.
        setConfig(
            ConfigResponse(
                HomepageConfigDto(
                    listOf(
                        HomepageSectionDto("termine"),
                        HomepageSectionDto("spielplan"),
                        HomepageSectionDto("news"),
                        HomepageSectionDto(
                            "spielplan_team", TEAM_SECTION_KEY,
                            config = HomepageSectionConfigDto(title = "Herren", season = SEASON, teamName = CLUB, teamAgeGroup = "Herren")
                        )
                    )
                ),
                listOf(TrainingTimeDto("Dienstag", "18:00", "19:30", "Herren"), TrainingTimeDto("Freitag", "17:00", "18:30", "A-Jugend", "Halle"))
            )
        )
        // One active member to sign in with, and one inactive account for refused logins.
        addUser("Max Mitglied", MEMBER_EMAIL, MEMBER_PASSWORD, birthDate = "1985-04-12")
        addUser("Nora Neu", INACTIVE_EMAIL, INACTIVE_PASSWORD, active = false)
        // Birthdays fall 3, 10 and 100 days ahead, at ages 34, 52 and 19.
        addMember(MemberDto("m1", "Anna", "Albrecht", today.plusDays(3).minusYears(34).toString(), "anna@example.org"))
        addMember(MemberDto("m2", "Bernd", "Berger", today.plusDays(10).minusYears(52).toString()))
        addMember(MemberDto("m3", "Clara", "Conrad", today.plusDays(100).minusYears(19).toString(), "clara@example.org"))
        addNewsletter("Saisonstart", "Die neue Saison beginnt.")
        addGroup("Eltern", "Eltern der Jugendspieler")
        addContactRequest("Erika Muster", "erika@example.org", "Wann ist das nächste Probetraining?")
    }
}
