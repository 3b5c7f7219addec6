/*
 * Runs one of many bound UI actions on a stored receiver, picked by the integer fixed at
 * construction. invokeSuspend casts the receiver to the view model type the chosen case expects.
 * Some cases call a method on it directly. Others launch a coroutine in that view model's scope.
 * The form cases first validate the current state: they collect German messages into an ErrorMap
 * keyed by field name. If any error exists, they write the errors and a summary message back into
 * the state flow and stop; otherwise they launch the submit block with the snapshot they checked.
 * Every case returns Unit.
 */
package unnamed;

import androidx.lifecycle.ViewModelKt;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ActionRunner extends ContinuationBase implements FunctionBase {
    /**
     * Selects the case in invokeSuspend. The receiver must have the class that case casts to, or
     * the cast throws a ClassCastException.
     */
    public final int type;

    /**
     * Arity, flags, owner, receiver, name and signature go to the base class; only type is kept
     * here.
     */
    public ActionRunner(int arity, Object receiver, Class owner, String name, String signature, int flags, int type) {
        super(arity, flags, owner, receiver, name, signature);
        this.type = type;
    }

    // The type selects which bound action runs on the receiver.
    @Override
    public final Object invokeSuspend() {
        // Any value outside 0 to 23 falls to the default branch, which treats the receiver as
        // Refreshable.
        switch (this.type) {
            case 0:
                ((Refreshable) this.receiver).refresh();
                return Unit.INSTANCE;
            case 1:
                HomeSectionsViewModel homeSectionsViewModel = (HomeSectionsViewModel) this.receiver;
                // Captures the sections list that the reset state below is built from, after the
                // saved home_sections preference has been removed.
                List list = homeSectionsViewModel.sections;
                // The preference change is written with apply(), so the in-memory preferences see
                // the removal at once while the disk write happens in the background.
                homeSectionsViewModel.sectionStore.preferences.getValue().edit().remove("home_sections").apply();
                MutableStateFlow mutableStateFlow = homeSectionsViewModel.stateFlow;
                mutableStateFlow.setValue(HomeState.copy$default((HomeState) mutableStateFlow.getValue(), list, null, null, null, null, false, 8175));
                // Refresh runs last, so it starts from a state that already holds the reset list.
                homeSectionsViewModel.refresh();
                return Unit.INSTANCE;
            case 2:
                HomeSectionsViewModel homeSectionsViewModel2 = (HomeSectionsViewModel) this.receiver;
                Coroutines.launch(ViewModelKt.getViewModelScope(homeSectionsViewModel2), null, new ActionCoroutine(homeSectionsViewModel2, null), 3);
                return Unit.INSTANCE;
            case 3:
                LoginViewModel viewModel = (LoginViewModel) this.receiver;
                MutableStateFlow mutableStateFlow2 = viewModel.state;
                // The state is read once. This same snapshot is validated and passed to the login
                // block, so edits made after this call are not part of this attempt.
                LoginState loginState = (LoginState) mutableStateFlow2.getValue();
                ErrorMap errorMap = new ErrorMap();
                // Both checks always run, so an invalid email and a blank password produce two
                // entries in one pass.
                if (!Validators.isValidEmail(loginState.email)) {
                    errorMap.put("email", "Bitte geben Sie eine gültige E-Mail-Adresse ein.");
                }
                if (StringsKt.isBlank(loginState.password)) {
                    errorMap.put("password", "Bitte geben Sie Ihr Passwort ein.");
                }
                ErrorMap loginErrors = errorMap.build();
                if (!loginErrors.isEmpty()) {
                    // On errors the state gets the error map and the summary message, and the
                    // method returns without launching the login block.
                    mutableStateFlow2.setValue(LoginState.copy$default(loginState, null, null, loginErrors, false, false, null, null, "Bitte prüfen Sie die markierten Felder.", null, 635));
                    return Unit.INSTANCE;
                }
                // Reached only when no field failed.
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel), null, new ActionBlock(viewModel, loginState, null, 13), 3);
                return Unit.INSTANCE;
            case 4:
                LoginViewModel viewModel2 = (LoginViewModel) this.receiver;
                // This case, like 5 to 8 and 15 to 17, makes no checks of its own. It only starts
                // a coroutine in the receiver's viewModelScope, which is cancelled when that view
                // model is cleared.
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel2), null, new SessionAction(viewModel2, null, 1), 3);
                return Unit.INSTANCE;
            case 5:
                SettingsViewModel viewModel3 = (SettingsViewModel) this.receiver;
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel3), null, new LaunchBlock(viewModel3, null, 9), 3);
                return Unit.INSTANCE;
            case 6:
                OverviewViewModel viewModel4 = (OverviewViewModel) this.receiver;
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel4), null, new LaunchBlock(viewModel4, null, 11), 3);
                return Unit.INSTANCE;
            case 7:
                MemberStateViewModel viewModel5 = (MemberStateViewModel) this.receiver;
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel5), null, new LaunchBlock(viewModel5, null, 12), 3);
                return Unit.INSTANCE;
            case 8:
                DashboardViewModel viewModel6 = (DashboardViewModel) this.receiver;
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel6), null, new LaunchBlock(viewModel6, null, 10), 3);
                return Unit.INSTANCE;
            case 9:
                ProfileFormViewModel viewModel7 = (ProfileFormViewModel) this.receiver;
                MutableStateFlow mutableStateFlow3 = viewModel7.stateFlow;
                // Only the form is taken from this read; the error copy below is built from a
                // fresh read of the state flow.
                ProfileForm profileForm = ((ProfileFormState) mutableStateFlow3.getValue()).form;
                ErrorMap errorMap2 = new ErrorMap();
                // Each check runs independently, so one submission reports every failing field at
                // once; the map keys are German field names.
                if (StringsKt.isBlank(profileForm.firstName)) {
                    errorMap2.put("vorname", "Bitte geben Sie den Vornamen ein.");
                }
                if (StringsKt.isBlank(profileForm.lastName)) {
                    errorMap2.put("nachname", "Bitte geben Sie den Nachnamen ein.");
                }
                if (StringsKt.isBlank(profileForm.street)) {
                    errorMap2.put("strasse", "Bitte geben Sie Straße und Hausnummer ein.");
                }
                // matches() needs the whole zip to be exactly five digits: 12345 passes, while
                // 1234, 123456 or a zip with a space fails.
                if (!Pattern.compile("\\d{5}").matcher(profileForm.zip).matches()) {
                    errorMap2.put("plz", "Bitte eine gültige fünfstellige PLZ eingeben.");
                }
                if (StringsKt.isBlank(profileForm.city)) {
                    errorMap2.put("ort", "Bitte geben Sie den Wohnort ein.");
                }
                if (!Validators.isValidDate(profileForm.birthDate)) {
                    errorMap2.put("geburtsdatum", "Bitte verwenden Sie das Format JJJJ-MM-TT.");
                }
                if (!Validators.isValidEmail(profileForm.email)) {
                    errorMap2.put("email", "Bitte eine gültige E-Mail-Adresse eingeben.");
                }
                if (StringsKt.isBlank(profileForm.accountHolder)) {
                    errorMap2.put("kontoinhaber", "Bitte geben Sie den Kontoinhaber ein.");
                }
                // The IBAN is checked only by length, after all whitespace is removed. For
                // example, AB12 3456 7890 123 has 15 non-space characters and passes, but 14
                // characters would fail.
                StringBuilder sb = new StringBuilder();
                String iban = profileForm.iban;
                for (int i = 0; i < iban.length(); i++) {
                    char charAt = iban.charAt(i);
                    if (!CharsKt.isWhitespace(charAt)) {
                        sb.append(charAt);
                    }
                }
                if (sb.length() < 15) {
                    errorMap2.put("iban", "Bitte geben Sie eine gültige IBAN ein.");
                }
                // All three consent flags must be true for the form to pass.
                if (!profileForm.sepaAccepted) {
                    errorMap2.put("lastschrift", "Das SEPA-Lastschriftmandat ist erforderlich.");
                }
                if (!profileForm.privacyAccepted) {
                    errorMap2.put("datenschutz", "Die Datenschutzeinwilligung ist erforderlich.");
                }
                if (!profileForm.statuteAccepted) {
                    errorMap2.put("satzung", "Die Anerkennung der Satzung ist erforderlich.");
                }
                ErrorMap profileErrors = errorMap2.build();
                if (!profileErrors.isEmpty()) {
                    mutableStateFlow3.setValue(ProfileFormState.copy$default((ProfileFormState) mutableStateFlow3.getValue(), null, profileErrors, false, null, "Bitte prüfen Sie die markierten Felder.", null, 45));
                    return Unit.INSTANCE;
                }
                // The validated form snapshot, not a later read, is handed to the submit block.
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel7), null, new ActionBlock(viewModel7, profileForm, null, 14), 3);
                return Unit.INSTANCE;
            case 10:
                AccountSyncViewModel viewModel8 = (AccountSyncViewModel) this.receiver;
                // Both account cases hand a new action object to load instead of launching it
                // themselves; cases 10 and 11 differ only in which action they pass.
                viewModel8.load(new AccountSyncAction(viewModel8, null));
                return Unit.INSTANCE;
            case 11:
                AccountSyncViewModel viewModel9 = (AccountSyncViewModel) this.receiver;
                viewModel9.load(new AccountRetryAction(viewModel9, null));
                return Unit.INSTANCE;
            case 12:
                AccountViewModel accountViewModel = (AccountViewModel) this.receiver;
                MutableStateFlow mutableStateFlow4 = accountViewModel.state;
                AccountForm accountForm = ((AccountState) mutableStateFlow4.getValue()).form;
                ErrorMap errorMap3 = new ErrorMap();
                String confirmPassword = accountForm.confirmPassword;
                String currentPassword = accountForm.currentPassword;
                String birthDate = accountForm.birthDate;
                String newPassword = accountForm.newPassword;
                if (StringsKt.isBlank(accountForm.name)) {
                    errorMap3.put("name", "Bitte geben Sie Ihren Namen ein.");
                }
                if (!Validators.isValidEmail(accountForm.email)) {
                    errorMap3.put("email", "Bitte geben Sie eine gültige E-Mail-Adresse ein.");
                }
                // The birth date is optional: a blank value passes, and only a non-blank value
                // must be a valid date.
                if (!StringsKt.isBlank(birthDate) && !Validators.isValidDate(birthDate)) {
                    errorMap3.put("birthDate", "Bitte verwenden Sie das Format JJJJ-MM-TT.");
                }
                // The password fields are checked only when at least one of them is filled, so a
                // form with all three blank passes with no password change. Example: current
                // blank, new abc, confirm abd gives three errors: currentPassword, newPassword
                // (shorter than 6) and confirmPassword.
                if (!StringsKt.isBlank(currentPassword) || !StringsKt.isBlank(newPassword) || !StringsKt.isBlank(confirmPassword)) {
                    if (StringsKt.isBlank(currentPassword)) {
                        errorMap3.put("currentPassword", "Bitte geben Sie Ihr aktuelles Passwort ein.");
                    }
                    if (StringsKt.isBlank(newPassword)) {
                        errorMap3.put("newPassword", "Bitte geben Sie ein neues Passwort ein.");
                    } else if (newPassword.length() < 6) {
                        errorMap3.put("newPassword", "Das neue Passwort muss mindestens 6 Zeichen lang sein.");
                    }
                    // The match check also runs when newPassword is blank, so a blank new password
                    // with a filled confirmation reports both fields.
                    if (!newPassword.equals(confirmPassword)) {
                        errorMap3.put("confirmPassword", "Die neuen Passwörter stimmen nicht überein.");
                    }
                }
                ErrorMap accountErrors = errorMap3.build();
                if (!accountErrors.isEmpty()) {
                    mutableStateFlow4.setValue(AccountState.copy$default((AccountState) mutableStateFlow4.getValue(), null, null, accountErrors, false, false, false, "Bitte prüfen Sie die markierten Felder.", null, 59));
                    return Unit.INSTANCE;
                }
                Coroutines.launch(ViewModelKt.getViewModelScope(accountViewModel), null, new ActionBlock(accountViewModel, accountForm, null, 21), 3);
                return Unit.INSTANCE;
            case 13:
                RecoveryViewModel viewModel10 = (RecoveryViewModel) this.receiver;
                MutableStateFlow mutableStateFlow5 = viewModel10.state;
                // Surrounding whitespace is trimmed before validation, and the trimmed value is
                // what the recovery block receives.
                String email = StringsKt.trim(((RecoveryState) mutableStateFlow5.getValue()).email).toString();
                if (Validators.isValidEmail(email)) {
                    Coroutines.launch(ViewModelKt.getViewModelScope(viewModel10), null, new ActionBlock(viewModel10, email, null, 17), 3);
                    return Unit.INSTANCE;
                }
                RecoveryState recoveryState = (RecoveryState) mutableStateFlow5.getValue();
                // On failure the error map holds only the email entry. singletonMap returns an
                // immutable map.
                Map map = Collections.singletonMap("email", "Bitte eine gültige E-Mail-Adresse eingeben.");
                mutableStateFlow5.setValue(RecoveryState.copy$default(recoveryState, null, map, false, "Bitte prüfen Sie die markierten Felder.", 21));
                return Unit.INSTANCE;
            case 14:
                RegistrationViewModel viewModel11 = (RegistrationViewModel) this.receiver;
                MutableStateFlow mutableStateFlow6 = viewModel11.stateFlow;
                RegistrationForm registrationForm = ((RegistrationState) mutableStateFlow6.getValue()).form;
                // The registration checks live in RegistrationViewModel.validate; an empty result
                // launches the submit block with the same form.
                ErrorMap registrationErrors = RegistrationViewModel.validate(registrationForm, false);
                if (!registrationErrors.isEmpty()) {
                    mutableStateFlow6.setValue(RegistrationState.copy$default((RegistrationState) mutableStateFlow6.getValue(), null, registrationErrors, false, "Bitte prüfen Sie die markierten Felder.", 21));
                    return Unit.INSTANCE;
                }
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel11), null, new ActionBlock(viewModel11, registrationForm, null, 22), 3);
                return Unit.INSTANCE;
            case 15:
                SplashViewModel viewModel12 = (SplashViewModel) this.receiver;
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel12), null, new LaunchBlock(viewModel12, null, 16), 3);
                return Unit.INSTANCE;
            case 16:
                StartViewModel viewModel13 = (StartViewModel) this.receiver;
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel13), null, new LaunchBlock(viewModel13, null, 21), 3);
                return Unit.INSTANCE;
            case 17:
                TariffViewModel viewModel14 = (TariffViewModel) this.receiver;
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel14), null, new LaunchBlock(viewModel14, null, 19), 3);
                return Unit.INSTANCE;
            case 18:
                ((Restartable) this.receiver).restart();
                return Unit.INSTANCE;
            case 19:
                ((Restartable) this.receiver).restart();
                return Unit.INSTANCE;
            case 20:
                ((Restartable) this.receiver).restart();
                return Unit.INSTANCE;
            case 21:
                ((Refreshable) this.receiver).refresh();
                return Unit.INSTANCE;
            case 22:
                ((Refreshable) this.receiver).refresh();
                return Unit.INSTANCE;
            case 23:
                ((Refreshable) this.receiver).refresh();
                return Unit.INSTANCE;
            default:
                ((Refreshable) this.receiver).refresh();
                return Unit.INSTANCE;
        }
    }
}
