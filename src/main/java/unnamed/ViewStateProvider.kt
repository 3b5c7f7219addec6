/*
 * Adds a getViewState accessor to RegistrationData.StateHolderBase.
 */
package unnamed

interface ViewStateProvider : RegistrationData.StateHolderBase {
    fun getViewState(): ViewStateBase
}
