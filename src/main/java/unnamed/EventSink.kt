/*
 * Receives six kinds of event payload; DEFAULT is exposed to Java as a static field via @JvmField.
 */
package unnamed

interface EventSink {
    fun onEvent(event: EventData)
    fun onMessage(data: MessageData)
    fun onUpdate(version: UpdateData)
    fun onError(connection: ErrorData)
    fun onRegister(config: RegistrationData)
    fun onReset(registration: ResetData)
    companion object { @JvmField val DEFAULT = EventSinkDefaults.INSTANCE }
}
