/*
 * Yields nullable elements via next and resumes from a ContinuationFrame, returning Any?.
 */
package unnamed

interface ResumableIterator<E> {
    fun next(): E?
    fun resume(cont: ContinuationFrame): Any?
}
