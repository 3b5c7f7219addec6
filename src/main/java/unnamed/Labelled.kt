/*
 * Exposes a string label and accepts a LabelCallback listener.
 */
package unnamed

interface Labelled {
    fun getLabel(): String
    fun setCallback(listener: LabelCallback)
}
