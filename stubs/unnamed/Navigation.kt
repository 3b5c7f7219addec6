// Stand-in for AndroidX Navigation's destinations and graphs (renamed internals).
package unnamed

open class Destination(@JvmField val id: Int) {
    @JvmField var parent: DestinationGraph? = null
}

class DestinationGraph(id: Int) : Destination(id) {
    @JvmField var startDestinationId = 0
    private val nodes = LinkedHashMap<Int, Destination>()

    /**
     * Unlike Navigation, this accepts a destination that already has a parent.
     */
    fun addDestination(node: Destination) {
        node.parent = this
        nodes[node.id] = node
    }

    /** The child with [id]; else, when [searchParents], what the enclosing graphs find. */
    fun findNode(id: Int, searchParents: Boolean): Destination? =
        nodes[id] ?: if (searchParents) parent?.findNode(id, true) else null
}
