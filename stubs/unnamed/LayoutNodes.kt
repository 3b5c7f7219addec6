// Stand-in for Compose UI's layout nodes, coordinators, layers, owners and scopes (renamed internals): they record what is asked of them.
package unnamed

class Layer {
    @JvmField var invalidations = 0

    fun invalidate() {
        invalidations++
    }
}

/** A layer's transform; transformOrigin packs its x and y fractions. */
class LayerProperties {
    @JvmField var scaleX = 1f
    @JvmField var scaleY = 1f
    @JvmField var translationX = 0f
    @JvmField var translationY = 0f
    @JvmField var rotationX = 0f
    @JvmField var rotationY = 0f
    @JvmField var rotationZ = 0f
    @JvmField var cameraDistance = 8f
    @JvmField var transformOrigin = 0L

    fun copyFrom(other: LayerProperties) {
        scaleX = other.scaleX
        scaleY = other.scaleY
        translationX = other.translationX
        translationY = other.translationY
        rotationX = other.rotationX
        rotationY = other.rotationY
        rotationZ = other.rotationZ
        cameraDistance = other.cameraDistance
        transformOrigin = other.transformOrigin
    }
}

/** Places [layoutNode]'s content; [layerBlock] holds what its layer block sets now. */
class LayoutCoordinator(@JvmField val layoutNode: LayoutTreeNode) {
    @JvmField var layer: Layer? = null
    @JvmField var lastLayerProperties: LayerProperties? = null
    @JvmField val layerBlock = LayerProperties()
    val isAttached get() = layoutNode.isAttached

    /** Copies the layer block's values into [lastLayerProperties], in place. */
    fun updateLayerParameters(invokeOnLayoutChange: Boolean) {
        (lastLayerProperties ?: LayerProperties().also { lastLayerProperties = it }).copyFrom(layerBlock)
    }

    fun invalidateLayer() {
        layer?.invalidate()
    }

    companion object {
        @JvmField val scratchLayerProperties = LayerProperties()
    }
}

/** A layout node; attached while it has an [owner]. Requests of a virtual node reach no owner. */
class LayoutTreeNode(@JvmField var isVirtual: Boolean = false) {
    @JvmField var owner: NodeOwner? = null
    @JvmField val layoutState = LayoutStateDelegate()
    @JvmField var collapsedSemantics: Any? = null
    val isAttached get() = owner != null

    fun requestRelayout(forceRequest: Boolean) {
        if (!isVirtual) owner?.onRequestRelayout(this, forceRequest)
    }

    companion object {
        /** Kotlin's default-argument form: bit 0 of [mask] takes the default forceRequest, false. */
        @JvmStatic fun requestRemeasureWithDefaults(node: LayoutTreeNode, forceRequest: Boolean, mask: Int) {
            if (!node.isVirtual) node.owner?.onRequestMeasure(node, false, forceRequest && mask and 1 == 0)
        }

        /**
         * Compose also refuses a node outside any lookahead scope; this stub checks no such thing.
         */
        @JvmStatic fun requestLookaheadRemeasureWithDefaults(node: LayoutTreeNode, forceRequest: Boolean, mask: Int) {
            if (!node.isVirtual) node.owner?.onRequestMeasure(node, true, forceRequest && mask and 1 == 0)
        }
    }
}

class LayoutStateDelegate {
    @JvmField var childrenAccessingCoordinates = 0
    @JvmField var coordinatesAccessedByModifier = false
    @JvmField var coordinatesAccessedDuringPlacement = false
    @JvmField val measureDelegate = MeasureDelegate()

    class MeasureDelegate {
        @JvmField var childNotifications = 0

        fun notifyChildrenUsingCoordinates() {
            childNotifications++
        }
    }
}

/** What nodes are attached to; keeps each request it gets, in order, as "relayout", "measure", "lookaheadMeasure", "layoutChange", "semanticsChange". */
class NodeOwner {
    @JvmField val requests = mutableListOf<String>()

    /**
     * This only records the request; Compose's owner schedules the relayout.
     */
    fun onRequestRelayout(node: LayoutTreeNode, forceRequest: Boolean) {
        requests += "relayout"
    }

    fun onRequestMeasure(node: LayoutTreeNode, affectsLookahead: Boolean, forceRequest: Boolean) {
        requests += if (affectsLookahead) "lookaheadMeasure" else "measure"
    }

    fun onLayoutChange(node: LayoutTreeNode) {
        requests += "layoutChange"
    }

    fun onSemanticsChange() {
        requests += "semanticsChange"
    }
}

/** A modifier node on [coordinator], attached while its layout node is. */
class AttachedNode(@JvmField val coordinator: LayoutCoordinator) {
    val isAttached get() = coordinator.isAttached
}

object OwnerLookup {
    @JvmStatic fun requireOwner(node: LayoutTreeNode): NodeOwner = checkNotNull(node.owner) { "LayoutNode should be attached to an owner" }
}

interface LayoutScope

interface ContentScope
