/*
 * Holds the request and response bodies of the backend's JSON endpoints; they carry no logic.
 * ApiClient's Moshi converter, built with KotlinJsonAdapterFactory, maps them to and from JSON by
 * property name. Defaults and nullable types decide what a missing field becomes. A field with a
 * default takes that default when it is absent. A non-null field without a default, such as
 * SpielDto.datum, makes the whole body fail to parse. Requests are filled from form fields by the
 * action blocks, and responses end up in the view models' state flows.
 */
package de.valvitor.data

// Bodies of the backend's JSON endpoints, named as ApiService and its callers use them.

data class ConfigResponse(
    val homepage: HomepageConfigDto? = null,
    val trainingszeiten: List<TrainingTimeDto> = emptyList()
)

/**
 * Sections keep the order they have in the JSON array, and an absent list parses as empty, not
 * null.
 */
data class HomepageConfigDto(val sections: List<HomepageSectionDto> = emptyList())

/**
 * enabled defaults to true, so a section sent without the flag counts as enabled; key and config
 * may both be absent.
 */
data class HomepageSectionDto(
    val id: String,
    val key: String? = null,
    val enabled: Boolean = true,
    val config: HomepageSectionConfigDto? = null
)

data class HomepageSectionConfigDto(
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val season: String? = null,
    val teamName: String? = null,
    val teamAgeGroup: String? = null
)

/**
 * Every field except info is required, so one time entry missing tag, von, bis or gruppe fails the
 * whole ConfigResponse. The same class goes back out in ConfigHandler.save's PUT.
 */
data class TrainingTimeDto(
    val tag: String,
    val von: String,
    val bis: String,
    val gruppe: String,
    val info: String? = null
)

data class SeasonDto(val slug: String, val name: String)

/** datum is ISO (JJJJ-MM-TT), uhrzeit HH:mm. */
data class SpielDto(
    val datum: String,
    val uhrzeit: String? = null,
    val heimMannschaft: String,
    val heimAltersklasse: String = "",
    val gastMannschaft: String,
    val gastAltersklasse: String = "",
    val season: String? = null
)

data class SpielplanResponse(
    val data: List<SpielDto> = emptyList(),
    val seasons: List<SeasonDto> = emptyList(),
    val season: String? = null
)

data class TerminDto(val titel: String, val datum: String, val uhrzeit: String? = null, val ort: String? = null)

data class TermineResponse(val termine: List<TerminDto> = emptyList())

data class NewsDto(val id: Int, val title: String, val content: String = "", val date: String? = null)

/**
 * success defaults to false, so a body without the flag reads as unsuccessful even when news is
 * filled.
 */
data class NewsResponse(val success: Boolean = false, val news: List<NewsDto> = emptyList())

data class LoginRequest(val email: String, val password: String)

/**
 * All fields are optional, so a login body may carry accessToken, token, both or neither without
 * failing to parse.
 */
data class LoginResponse(
    val accessToken: String? = null,
    val token: String? = null,
    val refreshToken: String? = null,
    val sessionId: String? = null
)

/**
 * refreshToken is nullable here, unlike in RefreshRequest, so a sign-out can be sent without one.
 */
data class LogoutRequest(val refreshToken: String?)

data class RefreshRequest(val refreshToken: String)

/**
 * ActionBlock variant 22 sends birthDate as null, not as an empty string, when the form's field is
 * blank.
 */
data class RegistrationRequest(
    val name: String,
    val email: String,
    val password: String,
    val birthDate: String? = null
)

data class ResetPasswordRequest(val email: String)

data class AuthMessageResponse(val message: String? = null)

data class AuthStatusResponse(val isLoggedIn: Boolean = false, val email: String? = null)

data class ProfileResponse(val name: String = "", val email: String = "", val birthDate: String? = null)

/**
 * A non-null newPassword is what the account action later reports as a password change;
 * confirmPassword has no field here and never leaves the form.
 */
data class ProfileUpdateRequest(
    val name: String,
    val email: String,
    val birthDate: String? = null,
    val currentPassword: String? = null,
    val newPassword: String? = null
)

/**
 * Filled from ProfileForm in ActionBlock variant 14; the three Boolean fields are the form's
 * consent checkboxes, passed as they are.
 */
data class MembershipRequest(
    val vorname: String,
    val nachname: String,
    val strasse: String,
    val plz: String,
    val ort: String,
    val geburtsdatum: String,
    val email: String,
    val kontoinhaber: String,
    val iban: String,
    val lastschrift: Boolean,
    val datenschutz: Boolean,
    val satzung: Boolean
)

/**
 * geburtsdatum is required even though email is not, so one member without it fails the whole
 * birthday or member list.
 */
data class MemberDto(
    val id: String,
    val firstName: String,
    val lastName: String,
    val geburtsdatum: String,
    val email: String? = null
)

data class BirthdaysResponse(val birthdays: List<MemberDto> = emptyList())

data class MembersResponse(val members: List<MemberDto> = emptyList())

/**
 * With id left null, Moshi's default writer, which skips nulls, leaves the field out of the body.
 */
data class NewsSaveRequest(val id: Int? = null, val title: String, val content: String)

data class NewsletterCreateRequest(val subject: String, val content: String, val groupIds: List<String> = emptyList())

/**
 * status becomes "draft" when the server leaves it out; ContactRequestDto does the same with
 * "open".
 */
data class NewsletterDto(val id: String, val subject: String, val content: String = "", val status: String = "draft")

data class NewslettersResponse(val newsletters: List<NewsletterDto> = emptyList())

data class NewsletterGroupDto(val id: String, val name: String, val description: String? = null)

data class NewsletterGroupsResponse(val groups: List<NewsletterGroupDto> = emptyList())

data class NewsletterSubscriptionRequest(val email: String, val groupIds: List<String> = emptyList())

data class ContactRequest(val name: String, val email: String, val message: String)

data class ContactRequestDto(val id: String, val name: String, val email: String, val message: String, val status: String = "open")

data class ContactRequestsResponse(val requests: List<ContactRequestDto> = emptyList())

data class PasskeyRegistrationOptionsRequest(val name: String? = null)

data class PasskeyAuthenticationOptionsRequest(val email: String? = null)

data class RemovePasskeyRequest(val id: String)

data class SaveCsvRequest(val file: String, val content: String)
