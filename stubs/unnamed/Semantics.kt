// Stand-in for Compose UI's semantics properties (renamed internals): a receiver keeps the values set on it by key.
package unnamed

class SemanticsReceiver {
    @JvmField val values = mutableMapOf<SemanticsProperties.Key<*>, Any?>()
}

class SemanticsSetting {
    companion object {
        @JvmField val defaultSetting = SemanticsSetting()
    }
}

/** A delegated property, as a delegate is told which one it serves. */
class PropertyRef(@JvmField val name: String)

object SemanticsDelegates {
    @JvmField val delegatedProperties = arrayOf(PropertyRef("state"), PropertyRef("setting"))
}

object SemanticsProperties {
    @JvmField val settingKey = Key<SemanticsSetting>("Setting")

    class Key<T>(@JvmField val name: String) {
        /** A delegated property's write: stores [value] under this key. */
        fun setValue(receiver: SemanticsReceiver, property: PropertyRef, value: T) {
            receiver.values[this] = value
        }
    }
}
