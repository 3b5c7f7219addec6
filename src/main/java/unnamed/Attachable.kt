/*
 * Extends RegistrationData.StateHolderBase with one method that takes an AttachTarget host.
 */
package unnamed

interface Attachable : RegistrationData.StateHolderBase {
    fun attachTo(host: AttachTarget)
}
