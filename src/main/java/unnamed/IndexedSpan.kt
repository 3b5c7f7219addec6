/*
 * Contract for an item that reports a start, an end and an index as integers.
 */
package unnamed

interface IndexedSpan {
    fun start(): Int
    fun end(): Int
    fun getIndex(): Int
}
