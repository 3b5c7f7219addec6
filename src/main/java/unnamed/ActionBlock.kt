/*
 * Holds the coroutine bodies that the forms and loading screens launch. Each class extends
 * CoroutineBlock and takes its view model and argument at construction. create copies the block
 * onto a new completion so the same body can run again. run picks the work by variant and casts
 * the view model to the type that variant belongs to. It then sets loading and clears old texts in
 * that view model's state flow, makes the server or auth call, and writes either the outcome or
 * the failure's message back. Any variant a class does not handle throws IllegalArgumentException.
 */
package unnamed

import de.valvitor.data.AuthMessageResponse
import de.valvitor.data.MembershipRequest
import de.valvitor.data.ProfileResponse
import de.valvitor.data.ProfileUpdateRequest
import de.valvitor.data.RegistrationRequest
import kotlin.coroutines.Continuation
import retrofit2.Response

/** The server's message of a successful call; a failed call throws failure with its HTTP code. */
private fun messageOf(response: Response<AuthMessageResponse>, failure: String): String? {
    // isSuccessful covers codes 200 to 299. Example: HTTP 500 with the membership failure text
    // throws "Der Antrag konnte nicht gesendet werden. (HTTP 500)".
    if (!response.isSuccessful) throw IllegalStateException("$failure (HTTP ${response.code()})")
    // A successful call with no body, or with a body lacking message, returns null, and each
    // caller then shows its own default text.
    return response.body?.message
}

/** The forms' launched work, chosen by variant: each sets loading while it runs, then the server's message or the failure's text. */
class ActionBlock(
    private val viewModel: Any,
    private val arg: Any?,
    completion: Continuation<Any?>?,
    private val variant: Int,
) : CoroutineBlock(completion) {
    /**
     * value is ignored, because the argument was fixed at construction and is copied along with
     * viewModel and variant.
     */
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> =
        ActionBlock(viewModel, arg, completion, variant)

    override suspend fun run() {
        when (variant) {
            // Login passes the email to auth.login as typed but stores it trimmed as userEmail on
            // success.
            13 -> {
                val state = (viewModel as LoginViewModel).state
                val form = arg as LoginState
                // Errors and texts from a previous try are cleared first, so they do not stay up
                // while this call runs.
                state.value = state.value.copy(loading = true, errors = emptyMap(), error = null, message = null)
                // A failure sets loggedIn back to false and shows its message; success also keeps
                // the sessionId that came back from the call.
                viewModel.auth.login(form.email, form.password).fold(
                    { state.value = state.value.copy(loading = false, loggedIn = true, userEmail = form.email.trim(), sessionId = it.sessionId, message = "Sie sind angemeldet.") },
                    { state.value = state.value.copy(loading = false, loggedIn = false, error = it.message) },
                )
            }
            14 -> {
                val vm = viewModel as ProfileFormViewModel
                val state = vm.stateFlow
                val form = arg as ProfileForm
                // Whitespace handling differs by field. Zip and birth date go as typed, and the
                // IBAN loses every whitespace character, so "AB12 3456 78" goes out as
                // "AB12345678". All other text fields are trimmed.
                val request = MembershipRequest(
                    form.firstName.trim(), form.lastName.trim(), form.street.trim(), form.zip, form.city.trim(),
                    form.birthDate, form.email.trim(), form.accountHolder.trim(), form.iban.filterNot { it.isWhitespace() },
                    form.sepaAccepted, form.privacyAccepted, form.statuteAccepted,
                )
                // sent keeps its earlier value until a send succeeds.
                state.value = state.value.copy(loading = true, errors = emptyMap(), error = null, message = null)
                // Both a non-2xx response and a thrown network error land in the failure branch.
                // On success sent holds exactly the request that went out, and the server's
                // message wins over the default text.
                runCatching { messageOf(vm.api.generateMembershipPdf(request), "Der Antrag konnte nicht gesendet werden.") }.fold(
                    { state.value = state.value.copy(loading = false, sent = request, message = it ?: "Ihr Mitgliedsantrag wurde gesendet.") },
                    { state.value = state.value.copy(loading = false, error = it.message) },
                )
            }
            17 -> {
                val state = (viewModel as RecoveryViewModel).state
                state.value = state.value.copy(loading = true, errors = emptyMap(), message = null)
                // The email goes to resetPassword untrimmed. Both outcomes end in message. A
                // failure whose exception has no message leaves message null.
                val result = viewModel.auth.resetPassword(arg as String)
                state.value = state.value.copy(
                    loading = false,
                    message = result.fold({ it.message ?: "Falls ein Konto besteht, wurde eine E-Mail gesendet." }, { it.message }),
                )
            }
            21 -> {
                val vm = viewModel as AccountViewModel
                val state = vm.state
                val form = arg as AccountForm
                // ifBlank also treats whitespace-only input as blank, so a birth date of "  " is
                // sent as null while a name of " A " goes out as "A".
                val request = ProfileUpdateRequest(
                    form.name.trim(), form.email.trim(), form.birthDate.ifBlank { null },
                    form.currentPassword.ifBlank { null }, form.newPassword.ifBlank { null },
                )
                // saved is reset so a previous success does not show while this save runs.
                state.value = state.value.copy(loading = true, errors = emptyMap(), saved = false, error = null, message = null)
                runCatching { messageOf(vm.api.updateProfile(request), "Das Profil konnte nicht gespeichert werden.") }.fold(
                    {
                        // The profile is rebuilt from the request, not read back from the server,
                        // and all three password fields are emptied. passwordChanged is true only
                        // when a new password was sent. On failure the form, including its
                        // passwords, stays as typed.
                        state.value = state.value.copy(
                            profile = ProfileResponse(request.name, request.email, request.birthDate),
                            form = form.copy(currentPassword = "", newPassword = "", confirmPassword = ""),
                            loading = false, saved = true, passwordChanged = request.newPassword != null,
                            message = it ?: "Ihr Profil wurde gespeichert.",
                        )
                    },
                    { state.value = state.value.copy(loading = false, error = it.message) },
                )
            }
            22 -> {
                // Registration reads stateFlow, not state; the password is sent untrimmed while
                // name and email are trimmed.
                val state = (viewModel as RegistrationViewModel).stateFlow
                val form = arg as RegistrationForm
                state.value = state.value.copy(loading = true, errors = emptyMap(), message = null)
                val result = viewModel.auth.register(
                    RegistrationRequest(form.name.trim(), form.email.trim(), form.password, form.birthDate.ifBlank { null }),
                )
                state.value = state.value.copy(
                    loading = false,
                    message = result.fold({ it.message ?: "Ihre Registrierung ist eingegangen." }, { it.message }),
                )
            }
            else -> throw IllegalArgumentException("ActionBlock variant $variant")
        }
    }
}

/** Sign-out (variant 1): the session ends here even when the server call fails. */
class SessionAction(private val viewModel: LoginViewModel, completion: Continuation<Any?>?, private val variant: Int) :
    CoroutineBlock(completion) {
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> =
        SessionAction(viewModel, completion, variant)

    override suspend fun run() {
        val state = viewModel.state
        state.value = state.value.copy(loading = true, error = null, message = null)
        val result = viewModel.auth.logout()
        // The typed password, the email and the session id are dropped on both outcomes. The
        // failure's text goes to error, and only a successful logout sets the sign-out message.
        state.value = state.value.copy(
            password = "", loading = false, loggedIn = false, userEmail = null, sessionId = null,
            error = result.exceptionOrNull()?.message,
            message = if (result.isSuccess) "Sie wurden abgemeldet." else null,
        )
    }
}

/** The loading view models' work, chosen by variant. */
class LaunchBlock(private val viewModel: Any, completion: Continuation<Any?>?, private val variant: Int) :
    CoroutineBlock(completion) {
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> =
        LaunchBlock(viewModel, completion, variant)

    override suspend fun run() {
        when (variant) {
            // Variants 9 and 19 share loadConfig, each with its own api and state.
            9 -> (viewModel as SettingsViewModel).let { loadConfig(it.api, it.state) }
            19 -> (viewModel as TariffViewModel).let { loadConfig(it.api, it.state) }
            // Birthdays load before member news, one after the other, and a null from either
            // loader throws NullPointerException inside the block.
            10 -> (viewModel as DashboardViewModel).state.loadContent {
                val loader = MemberDataLoader(viewModel.repository)
                DashboardData(loader.loadBirthdays()!!.birthdays, loader.loadMemberNews()!!.news)
            }
            // getOrThrow turns a failed Result into an exception thrown inside loadContent's
            // block; variants 16 and 21 do the same.
            11 -> (viewModel as OverviewViewModel).state.loadContent { viewModel.teams.loadTeams().getOrThrow() }
            12 -> (viewModel as MemberStateViewModel).collectState()
            16 -> (viewModel as SplashViewModel).state.loadContent { viewModel.auth.checkStatus().getOrThrow() }
            21 -> (viewModel as StartViewModel).state.loadContent { viewModel.home.fetchHomeData().getOrThrow() }
            else -> throw IllegalArgumentException("LaunchBlock variant $variant")
        }
    }
}

/** Loads the profile into the account sync state (ActionRunner type 10). */
class AccountSyncAction(private val viewModel: AccountSyncViewModel, completion: Continuation<Any?>?) : CoroutineBlock(completion) {
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> = AccountSyncAction(viewModel, completion)

    /**
     * Same body as AccountRetryAction; the two differ only in which class is launched.
     */
    override suspend fun run() = viewModel.loadProfile()
}

/** Loads the profile again after an error (ActionRunner type 11 and restart). */
class AccountRetryAction(private val viewModel: AccountSyncViewModel, completion: Continuation<Any?>?) : CoroutineBlock(completion) {
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> = AccountRetryAction(viewModel, completion)

    override suspend fun run() = viewModel.loadProfile()
}
