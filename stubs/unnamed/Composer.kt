// Stand-in for the Compose runtime's composer (renamed internals): groups, remembered values and nodes kept by position.
package unnamed

/** What a slot gives before anything was remembered in it. */
object EmptyValue

object Composers {
    @JvmField val empty: EmptyValue = EmptyValue
}

/** A value kept in a group by position. */
private class Slot(var value: Any?)

/** A group of the slot table: its slots and child groups in order, the node it emits and its restart scope. */
class SlotGroup(val key: Int) {
    internal val entries = ArrayList<Any>()
    internal var node: UiNode? = null
    internal var scope: ((Composer, Int) -> Any?)? = null

    /** Keeps [block] to run this restart group again on recomposition. */
    @Suppress("UNCHECKED_CAST")
    fun updateScope(block: Function2<*, *, *>) {
        scope = block as (Composer, Int) -> Any?
    }
}

/** A composition local: what consume gives when the composer was handed no value for it. */
class CompositionLocal<T>(val defaultValue: T)

object CompositionLocals {
    @JvmField val localDensity = CompositionLocal(Density(1f))
    @JvmField val localLayoutDirection = CompositionLocal(LayoutDirection.Ltr)
    @JvmField val localViewConfiguration = CompositionLocal(ViewConfiguration())
}

data class Density(val density: Float, val fontScale: Float = 1f)

enum class LayoutDirection { Ltr, Rtl }

data class ViewConfiguration(val touchSlop: Float = 8f)

fun interface NodeFactory {
    fun create(): UiNode
}

/** A node the composition emits (layout, text, text field, button, list, progress), with what it shows and its callbacks. */
class UiNode(val kind: String) {
    var children: List<UiNode> = emptyList()
    var modifier: Modifier? = null
    var measurePolicy: MeasurePolicy? = null
    var density: Density? = null
    var layoutDirection: LayoutDirection? = null
    var viewConfiguration: ViewConfiguration? = null
    /** A text's text, a text field's value. */
    var text: String? = null
    var enabled = true
    var onValueChange: ((String) -> Any?)? = null
    var onClick: (() -> Any?)? = null

    /** The first text below this node: a field's label, a button's content. */
    val label: String? get() = children.firstNotNullOfOrNull { it.text ?: it.label }

    /** This node and every node below it of [kind], in order. */
    fun findAll(kind: String): List<UiNode> =
        (if (this.kind == kind) listOf(this) else emptyList()) + children.flatMap { it.findAll(kind) }
}

/** Composes into a slot table; a later pass over the same table reuses its groups, values and nodes by position. */
class Composer(val root: UiNode = UiNode("Root"), private val locals: Map<CompositionLocal<*>, Any?> = emptyMap()) {
    private class Frame(val group: SlotGroup, val pos: Int, val inserting: Boolean)

    private val rootGroup = SlotGroup(0)
    private val frames = ArrayList<Frame>()
    private val nodes = ArrayList<UiNode>()
    private var group = rootGroup
    private var pos = 0
    private var lastSlot: Slot? = null

    /** True while the current group is new in this pass, so there is nothing to reuse. */
    var inserting = false
        private set

    /** Only a group that is not new may keep its earlier output. */
    val skipping: Boolean get() = !inserting

    /** The node that nodes emitted now go into. */
    val applier: UiNode get() = nodes.lastOrNull() ?: root

    /** Composes [content], reusing what an earlier pass left. */
    fun compose(content: (Composer, Int) -> Any?) = pass { content(this, 0) }

    /** Runs every top-level restart group again through the scope it left, forced (bit 0). */
    fun recompose() = pass {
        // Every top-level restart group runs here, not only the invalidated scopes that Compose
        // would run again.
        while (pos < rootGroup.entries.size) {
            val scope = (rootGroup.entries[pos] as? SlotGroup)?.scope
            if (scope == null) pos++ else scope(this, 1)
        }
    }

    private fun pass(body: () -> Unit) {
        group = rootGroup
        pos = 0
        inserting = false
        body()
        check(frames.isEmpty()) { "unbalanced groups" }
        trim()
        root.children = nodesIn(rootGroup)
    }

    fun startReplaceableGroup(key: Int) {
        val found = if (inserting) null else (group.entries.getOrNull(pos) as? SlotGroup)?.takeIf { it.key == key }
        val next = found ?: SlotGroup(key).also { group.entries.add(pos, it) }
        frames.add(Frame(group, pos + 1, inserting))
        inserting = inserting || found == null
        group = next
        pos = 0
        lastSlot = null
    }

    fun endReplaceableGroup() {
        trim()
        val frame = frames.removeAt(frames.size - 1)
        group = frame.group
        pos = frame.pos
        inserting = frame.inserting
        lastSlot = null
    }

    fun startRestartGroup(key: Int) = startReplaceableGroup(key)

    /**
     * This always gives the group, whereas Compose's endRestartGroup gives null when the scope was
     * not used.
     */
    fun endRestartGroup(): SlotGroup = group.also { endReplaceableGroup() }

    /** Keeps what the current group holds and moves to its end. */
    fun skipToGroupEnd() {
        pos = group.entries.size
    }

    /** Drops what this pass did not reach in the current group. */
    private fun trim() = group.entries.subList(pos, group.entries.size).clear()

    /** The next slot's value (moving past it), or [EmptyValue] in a new group. */
    fun rememberedValue(): Any? {
        val slot = (if (inserting) null else group.entries.getOrNull(pos) as? Slot) ?: return EmptyValue.also { lastSlot = null }
        lastSlot = slot
        pos++
        return slot.value
    }

    /** Stores [value] in the slot just read, or in a new slot. */
    fun updateRememberedValue(value: Any?) {
        val slot = lastSlot
        if (slot != null) slot.value = value else group.entries.add(pos++, Slot(value))
        lastSlot = null
    }

    /** Whether [value] differs from what this slot kept; it then keeps [value]. */
    fun changed(value: Any?): Boolean {
        if (rememberedValue() == value) return false
        updateRememberedValue(value)
        return true
    }

    /** The value kept here, computed again when [key] changed. */
    @Suppress("UNCHECKED_CAST")
    fun <T> remember(key: Any?, calculation: () -> T): T {
        val keyChanged = changed(key)
        val kept = rememberedValue()
        if (!keyChanged && kept !== EmptyValue) return kept as T
        return calculation().also { updateRememberedValue(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> consume(local: CompositionLocal<T>): T = if (local in locals) locals[local] as T else local.defaultValue

    /** Opens a node's group; createNode or useNode then makes its node the current one. */
    fun startReusableNode() = startReplaceableGroup(NODE_KEY)

    fun createNode(factory: NodeFactory) {
        val node = factory.create()
        group.node = node
        nodes.add(node)
    }

    fun useNode() {
        nodes.add(checkNotNull(group.node) { "no node to reuse" })
    }

    /** This stand-in recycles no nodes, so the reuse phase leaves nothing to end. */
    fun endReusableNode() {}

    /** Closes the node's group; the node's children are the nodes its groups now hold. */
    fun endNode() {
        val nodeGroup = group
        endReplaceableGroup()
        nodes.removeAt(nodes.size - 1).children = nodesIn(nodeGroup)
    }

    private fun nodesIn(parent: SlotGroup): List<UiNode> =
        parent.entries.filterIsInstance<SlotGroup>().flatMap { child -> child.node?.let { listOf(it) } ?: nodesIn(child) }

    /** Emits a [kind] node in a group of its own, sets it up with [update] and composes [content] into it. */
    fun emit(kind: String, update: (UiNode) -> Unit, content: () -> Unit = {}) {
        startReplaceableGroup(kind.hashCode())
        startReusableNode()
        if (inserting) createNode { UiNode(kind) } else useNode()
        update(applier)
        content()
        endNode()
        endReplaceableGroup()
    }

    private companion object {
        const val NODE_KEY = 125
    }
}

/** A composable lambda: runs its block in a restart group of its own, which recomposition can run again. */
class ComposableLambda(val key: Int, val tracked: Boolean, block: Function2<*, *, *>) {
    @Suppress("UNCHECKED_CAST")
    private val block = block as (Composer, Int) -> Any?

    operator fun invoke(composer: Composer, changed: Int): Any? {
        composer.startRestartGroup(key)
        // 0b10 tells the block it is the one composed before (it may skip), 0b100 that it is another.
        val result = block(composer, changed or if (composer.changed(block)) 4 else 2)
        composer.endRestartGroup().updateScope { again: Composer, flags: Int -> invoke(again, flags or 1) }
        return result
    }
}

object ComposableLambdas {
    @JvmStatic
    fun create(key: Int, block: Function2<*, *, *>, tracked: Boolean) = ComposableLambda(key, tracked, block)
}

object ChangedFlags {
    /** A scope run again is forced (bit 0); its arguments' bits held for the earlier pass, so they are compared again. */
    @JvmStatic
    fun update(flags: Int) = flags and 1
}
