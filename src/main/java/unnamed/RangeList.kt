/*
 * List whose subList wraps this list and the given bounds in a RangeSubList.
 */
package unnamed

public interface RangeList<E> : List<E>, ReadOnlyCollection<E> {

    override fun subList(fromIndex: Int, toIndex: Int): RangeSubList<E> = RangeSubList(this, fromIndex, toIndex)
}
