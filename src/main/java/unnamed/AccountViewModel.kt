/*
 * Holds the state of two forms, the membership application and the account settings, and of the
 * profile load behind the account screen. Each view model owns one MutableStateFlow, and its whole
 * value is replaced on every change. ActionBlock variants 14 and 21 take the form handed to them,
 * call ApiService, and write loading, errors and messages back into these flows.
 * AccountSyncViewModel runs its own load through Coroutines.launch on viewModelScope, and restart
 * starts that same load again. The copy$default helpers rebuild a state from a bit mask together
 * with the current values.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.valvitor.data.ApiService
import de.valvitor.data.MembershipRequest
import de.valvitor.data.ProfileResponse
import kotlinx.coroutines.flow.MutableStateFlow

/** The membership application's fields. */
data class ProfileForm(
    @JvmField val firstName: String = "",
    @JvmField val lastName: String = "",
    @JvmField val street: String = "",
    @JvmField val zip: String = "",
    @JvmField val city: String = "",
    @JvmField val birthDate: String = "",
    @JvmField val email: String = "",
    @JvmField val accountHolder: String = "",
    @JvmField val iban: String = "",
    @JvmField val sepaAccepted: Boolean = false,
    @JvmField val privacyAccepted: Boolean = false,
    @JvmField val statuteAccepted: Boolean = false,
)

/** The membership form, the application last sent, and the texts to show. */
data class ProfileFormState(
    @JvmField val form: ProfileForm = ProfileForm(),
    @JvmField val errors: Map<String, String> = emptyMap(),
    @JvmField val loading: Boolean = false,
    @JvmField val sent: MembershipRequest? = null,
    @JvmField val error: String? = null,
    @JvmField val message: String? = null,
) {
    companion object {
        /**
         * Rebuilds the state in constructor order. Mask bits 0 to 5 belong to form, errors,
         * loading, sent, error and message. keepOrTake gets each bit index with the current field
         * and the passed value.
         */
        @JvmStatic
        fun `copy$default`(
            state: ProfileFormState, form: ProfileForm?, errors: Map<String, String>?, loading: Boolean,
            sent: MembershipRequest?, error: String?, message: String?, mask: Int,
        ) = ProfileFormState(
            keepOrTake(mask, 0, state.form, form), keepOrTake(mask, 1, state.errors, errors),
            keepOrTake(mask, 2, state.loading, loading), keepOrTake(mask, 3, state.sent, sent),
            keepOrTake(mask, 4, state.error, error), keepOrTake(mask, 5, state.message, message),
        )
    }
}

/** The membership application (ActionRunner type 9, ActionBlock 14). */
class ProfileFormViewModel(val api: ApiService) : ViewModel(), StateHolder {
    /**
     * Named stateFlow rather than state, which is the name ActionBlock variant 14 reads; it starts
     * with an empty form and nothing sent.
     */
    @JvmField val stateFlow = MutableStateFlow(ProfileFormState())
}

/** The account's fields; the three password fields stay blank unless the password changes. */
data class AccountForm(
    @JvmField val name: String = "",
    @JvmField val email: String = "",
    @JvmField val birthDate: String = "",
    @JvmField val currentPassword: String = "",
    @JvmField val newPassword: String = "",
    @JvmField val confirmPassword: String = "",
)

/** The account form, the profile as last saved, and the outcome of saving. */
data class AccountState(
    @JvmField val profile: ProfileResponse? = null,
    @JvmField val form: AccountForm = AccountForm(),
    @JvmField val errors: Map<String, String> = emptyMap(),
    @JvmField val loading: Boolean = false,
    @JvmField val saved: Boolean = false,
    @JvmField val passwordChanged: Boolean = false,
    @JvmField val error: String? = null,
    @JvmField val message: String? = null,
) {
    companion object {
        /**
         * Mask bits 0 to 7 belong, in order, to profile, form, errors, loading, saved,
         * passwordChanged, error and message, each handed to keepOrTake with the current field and
         * the passed value.
         */
        @JvmStatic
        fun `copy$default`(
            state: AccountState, profile: ProfileResponse?, form: AccountForm?, errors: Map<String, String>?,
            loading: Boolean, saved: Boolean, passwordChanged: Boolean, error: String?, message: String?, mask: Int,
        ) = AccountState(
            keepOrTake(mask, 0, state.profile, profile), keepOrTake(mask, 1, state.form, form),
            keepOrTake(mask, 2, state.errors, errors), keepOrTake(mask, 3, state.loading, loading),
            keepOrTake(mask, 4, state.saved, saved), keepOrTake(mask, 5, state.passwordChanged, passwordChanged),
            keepOrTake(mask, 6, state.error, error), keepOrTake(mask, 7, state.message, message),
        )
    }
}

/** Account settings (ActionRunner type 12, ActionBlock 21); the form starts from the given profile. */
class AccountViewModel(val api: ApiService, profile: ProfileResponse? = null) : ViewModel(), StateHolder {
    /**
     * Each prefilled field is empty when the profile or that field is null, and the password
     * fields always start blank. With no profile everything starts empty and profile stays null.
     */
    @JvmField val state = MutableStateFlow(
        AccountState(profile, AccountForm(profile?.name.orEmpty(), profile?.email.orEmpty(), profile?.birthDate.orEmpty())),
    )
}

/** The signed-in user's profile as loaded from /api/profile. */
data class AccountSyncState(val loading: Boolean = false, val error: String? = null, val profile: ProfileResponse? = null)

/** Loads the profile (ActionRunner types 10 and 11); restart (types 18 to 20) retries. */
class AccountSyncViewModel(val api: ApiService) : ViewModel(), Restartable {
    /**
     * Starts idle, with no profile and no error, until load runs.
     */
    @JvmField val state = MutableStateFlow(AccountSyncState())

    /**
     * Hands action to Coroutines.launch on viewModelScope; the view model exposes no other way of
     * starting work.
     */
    fun load(action: CoroutineBlock) = Coroutines.launch(viewModelScope, null, action, 3)

    override fun restart() {
        // restart always launches AccountRetryAction, whose run is the same loadProfile that
        // AccountSyncAction calls.
        load(AccountRetryAction(this, null))
    }

    /** The profile replaces the state; a failure keeps the profile loaded before and gives its text. */
    internal suspend fun loadProfile() {
        // Clears the old error but keeps the loaded profile, so it can still be shown during the
        // reload.
        state.value = state.value.copy(loading = true, error = null)
        // error() throws IllegalStateException, which runCatching turns into the failure branch.
        // That branch copies the loading state set just before, so the earlier profile survives.
        // Example: HTTP 401 gives the error text "Profil konnte nicht geladen werden (HTTP 401).".
        state.value = runCatching {
            val response = api.profile()
            if (!response.isSuccessful) error("Profil konnte nicht geladen werden (HTTP ${response.code()}).")
            // A successful status with no body also counts as a failure.
            response.body ?: error("Leere Antwort vom Server.")
        }.fold({ AccountSyncState(profile = it) }, { state.value.copy(loading = false, error = it.message) })
    }
}
