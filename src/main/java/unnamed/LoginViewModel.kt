/*
 * The state of the sign-in, password recovery and registration forms, each an immutable data class
 * held in a MutableStateFlow by its view model, plus registration's field checks. keepOrTake is
 * the shared rule behind each state's copy$default, which Java uses to build a new state with
 * chosen fields replaced; validate collects a form's errors into an ErrorMap whose keys match the
 * form's field names.
 */
package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** Kotlin's copy$default rule for one field: a set bit keeps the state's value, a clear one takes the argument. */
@Suppress("UNCHECKED_CAST")
internal fun <T> keepOrTake(mask: Int, bit: Int, kept: T, given: T?): T = if (mask and (1 shl bit) != 0) kept else given as T

/** The sign-in form and its outcome. */
data class LoginState(
    @JvmField val email: String = "",
    @JvmField val password: String = "",
    @JvmField val errors: Map<String, String> = emptyMap(),
    @JvmField val loading: Boolean = false,
    @JvmField val loggedIn: Boolean = false,
    @JvmField val userEmail: String? = null,
    @JvmField val sessionId: String? = null,
    @JvmField val error: String? = null,
    @JvmField val message: String? = null,
) {
    /**
     * Worked example: mask 3 sets bits 0 and 1, so email and password are kept and the other seven
     * fields take their arguments; the Boolean arguments are never null, but a cleared bit on
     * errors needs a non-null map.
     */
    companion object {
        @JvmStatic
        fun `copy$default`(
            state: LoginState, email: String?, password: String?, errors: Map<String, String>?, loading: Boolean,
            loggedIn: Boolean, userEmail: String?, sessionId: String?, error: String?, message: String?, mask: Int,
        ) = LoginState(
            keepOrTake(mask, 0, state.email, email), keepOrTake(mask, 1, state.password, password),
            keepOrTake(mask, 2, state.errors, errors), keepOrTake(mask, 3, state.loading, loading),
            keepOrTake(mask, 4, state.loggedIn, loggedIn), keepOrTake(mask, 5, state.userEmail, userEmail),
            keepOrTake(mask, 6, state.sessionId, sessionId), keepOrTake(mask, 7, state.error, error),
            keepOrTake(mask, 8, state.message, message),
        )
    }
}

/** Sign-in (ActionRunner type 3, ActionBlock 13) and sign-out (type 4, SessionAction 1). */
class LoginViewModel(val auth: AuthRepository) : ViewModel(), StateHolder {
    /**
     * Starts as the empty form: blank email and password, no errors, not loading and not signed
     * in.
     */
    @JvmField val state = MutableStateFlow(LoginState())
}

/** The password recovery form. */
data class RecoveryState(
    @JvmField val email: String = "",
    @JvmField val errors: Map<String, String> = emptyMap(),
    @JvmField val loading: Boolean = false,
    @JvmField val message: String? = null,
) {
    /**
     * The same rule over four fields, email 0, errors 1, loading 2 and message 3; mask 15 keeps
     * them all.
     */
    companion object {
        @JvmStatic
        fun `copy$default`(state: RecoveryState, email: String?, errors: Map<String, String>?, loading: Boolean, message: String?, mask: Int) =
            RecoveryState(
                keepOrTake(mask, 0, state.email, email), keepOrTake(mask, 1, state.errors, errors),
                keepOrTake(mask, 2, state.loading, loading), keepOrTake(mask, 3, state.message, message),
            )
    }
}

/** Password recovery (ActionRunner type 13, ActionBlock 17). */
class RecoveryViewModel(val auth: AuthRepository) : ViewModel(), StateHolder {
    @JvmField val state = MutableStateFlow(RecoveryState())
}

data class RegistrationForm(
    @JvmField val name: String = "",
    @JvmField val email: String = "",
    @JvmField val password: String = "",
    @JvmField val confirmPassword: String = "",
    @JvmField val birthDate: String = "",
)

data class RegistrationState(
    @JvmField val form: RegistrationForm = RegistrationForm(),
    @JvmField val errors: Map<String, String> = emptyMap(),
    @JvmField val loading: Boolean = false,
    @JvmField val message: String? = null,
) {
    companion object {
        /**
         * The whole form is field 0, so a copy replaces either the entire RegistrationForm or none
         * of it.
         */
        @JvmStatic
        fun `copy$default`(state: RegistrationState, form: RegistrationForm?, errors: Map<String, String>?, loading: Boolean, message: String?, mask: Int) =
            RegistrationState(
                keepOrTake(mask, 0, state.form, form), keepOrTake(mask, 1, state.errors, errors),
                keepOrTake(mask, 2, state.loading, loading), keepOrTake(mask, 3, state.message, message),
            )
    }
}

/** Registration (ActionRunner type 14, ActionBlock 22). */
class RegistrationViewModel(val auth: AuthRepository) : ViewModel(), StateHolder {
    @JvmField val stateFlow = MutableStateFlow(RegistrationState())

    companion object {
        /**
         * Every invalid field at once, with the account form's rules and texts where the fields
         * overlap; the birth date may be left blank unless birthDateRequired.
         */
        @JvmStatic
        fun validate(form: RegistrationForm, birthDateRequired: Boolean): ErrorMap {
            // An insertion-ordered map, so messages come out in check order: name, email,
            // birthDate, password, confirmPassword.
            val errors = ErrorMap()
            if (form.name.isBlank()) errors.put("name", "Bitte geben Sie Ihren Namen ein.")
            if (!Validators.isValidEmail(form.email)) errors.put("email", "Bitte geben Sie eine gültige E-Mail-Adresse ein.")
            // A blank date is skipped unless required; a date that is filled in is checked even
            // when it is not required.
            if ((birthDateRequired || form.birthDate.isNotBlank()) && !Validators.isValidDate(form.birthDate)) {
                errors.put("birthDate", "Bitte verwenden Sie das Format JJJJ-MM-TT.")
            }
            // The blank check comes first, so an empty password gets only that message, never the
            // length one; "abc" gets the length message.
            if (form.password.isBlank()) {
                errors.put("password", "Bitte geben Sie ein Passwort ein.")
            } else if (form.password.length < 6) {
                errors.put("password", "Das Passwort muss mindestens 6 Zeichen lang sein.")
            }
            // Compared exactly, with no trimming; two blank fields are equal and give no error
            // here, only the password's blank error.
            if (form.password != form.confirmPassword) errors.put("confirmPassword", "Die Passwörter stimmen nicht überein.")
            // build() returns this same map, so the caller gets it as filled here.
            return errors.build()
        }
    }
}
