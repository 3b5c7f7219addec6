// Stand-in for Compose's layout, modifier, lazy list and material pieces (renamed internals): nodes keep what they show and their callbacks.
package unnamed

/** A chain of layout elements a node applies. */
interface Modifier {
    /**
     * This always wraps both in a CombinedModifier, even when other is the empty modifier, for
     * which Compose's Modifier.then returns this unchanged.
     */
    fun then(other: Modifier): Modifier = CombinedModifier(this, other)
}

data class CombinedModifier(val outer: Modifier, val inner: Modifier) : Modifier

/** The empty modifier: chaining onto it gives the element itself. */
object ModifierCompanion : Modifier {
    override fun then(other: Modifier) = other

    fun fillModifier(element: Modifier) = then(element)
}

/** A row child's share of the row's width. */
data class LayoutWeightElement(val weight: Float, val fill: Boolean) : Modifier

object RowScopeImpl {
    /**
     * No check on weight here; Compose's RowScope.weight requires a weight greater than zero and
     * throws IllegalArgumentException otherwise.
     */
    fun weight(weight: Float): Modifier = LayoutWeightElement(weight, true)
}

data class SpacedArrangement(val space: Float)

data class Alignment(val bias: Float)

object Alignments {
    @JvmField val start = Alignment(-1f)
    @JvmField val top = Alignment(-1f)
}

/** How a column or row places its children: the axis, the spacing and the cross-axis alignment. */
data class MeasurePolicy(val vertical: Boolean, val arrangement: SpacedArrangement, val alignment: Alignment)

object ColumnLayout {
    @JvmStatic
    fun measurePolicy(arrangement: SpacedArrangement, alignment: Alignment, composer: Composer) = MeasurePolicy(true, arrangement, alignment)
}

object RowLayout {
    @JvmStatic
    fun measurePolicy(arrangement: SpacedArrangement, alignment: Alignment, composer: Composer) = MeasurePolicy(false, arrangement, alignment)
}

object LayoutGroups {
    /** Opens a column's group and gives its spacing. */
    @JvmStatic
    fun spacedBy(space: Float, composer: Composer, key: Int): SpacedArrangement {
        composer.startReplaceableGroup(key)
        return SpacedArrangement(space)
    }

    /** Closes what a column opened, in reverse: content group, node, node's group, the column's group. */
    @JvmStatic
    fun endLayout(composer: Composer) {
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}

object NodeOps {
    @JvmField val constructor = NodeFactory { UiNode("Layout") }
    @JvmField val setMeasurePolicy: (UiNode, MeasurePolicy) -> Unit = { node, value -> node.measurePolicy = value }
    @JvmField val setDensity: (UiNode, Density) -> Unit = { node, value -> node.density = value }
    @JvmField val setLayoutDirection: (UiNode, LayoutDirection) -> Unit = { node, value -> node.layoutDirection = value }
    @JvmField val setViewConfiguration: (UiNode, ViewConfiguration) -> Unit = { node, value -> node.viewConfiguration = value }
    @JvmField val setModifier: (UiNode, Modifier) -> Unit = { node, value -> node.modifier = value }
}

object Updater {
    /** Sets [value] on the current node when the node is new or the value differs from the one kept here. */
    @JvmStatic
    fun <T> set(composer: Composer, setter: (UiNode, T) -> Unit, value: T) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            setter(composer.applier, value)
        }
    }
}

object NodeUpdates {
    /** The node's last update; gives the composer that the modifier's materializer then runs on. */
    @JvmStatic
    fun <T> finishUpdates(composer: Composer, value: T, setter: (UiNode, T) -> Unit, updater: Composer): Composer {
        Updater.set(composer, setter, value)
        return updater
    }

    /** Applies the node's modifier, then opens the group its content composes in. */
    @JvmStatic
    fun invokeContent(changed: Int, materializer: ComposableLambda, updater: Composer, composer: Composer, key: Int) {
        materializer(updater, changed)
        composer.startReplaceableGroup(key)
    }
}

object Materializers {
    @JvmStatic
    fun materializerOf(modifier: Modifier) =
        ComposableLambdas.create(-1586257396, { composer: Composer, _: Int -> Updater.set(composer, NodeOps.setModifier, modifier) }, false)
}

object Texts {
    fun text(text: String, composer: Composer) = composer.emit("Text", { it.text = text })
}

object ProgressIndicators {
    fun circular(composer: Composer) = composer.emit("Progress", {})
}

object TextFields {
    /** A text field showing [value] under its [label]; bit 3 of [defaults] leaves it enabled. */
    @JvmStatic
    fun textField(
        value: String,
        onValueChange: (String) -> Any?,
        modifier: Modifier,
        enabled: Boolean,
        textStyle: Any?,
        label: ComposableLambda?,
        placeholder: Any?,
        isError: Boolean,
        leadingIcon: Any?,
        trailingIcon: Any?,
        supportingText: Any?,
        singleLine: Boolean,
        maxLines: Int,
        minLines: Int,
        visualTransformation: Any?,
        keyboardOptions: Any?,
        keyboardActions: Any?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) = composer.emit("TextField", {
        it.text = value
        it.onValueChange = onValueChange
        it.modifier = modifier
        it.enabled = enabled || defaults and 8 != 0
    }) { label?.invoke(composer, 0) }
}

object Buttons {
    /** A button with [content] that runs [onClick] when pressed; bit 2 of [defaults] leaves it enabled. */
    @JvmStatic
    fun button(
        onClick: () -> Any?,
        modifier: Modifier = ModifierCompanion,
        enabled: Boolean = true,
        shape: Any? = null,
        colors: Any? = null,
        elevation: Any? = null,
        border: Any? = null,
        contentPadding: Any? = null,
        content: ComposableLambda,
        composer: Composer,
        changed: Int = 0,
        defaults: Int = 0,
    ) = composer.emit("Button", {
        it.onClick = onClick
        it.modifier = modifier
        it.enabled = enabled || defaults and 4 != 0
    }) { content(composer, 0) }
}

data class ListItem(val key: Any?, val content: ComposableLambda)

/** A lazy list's content as its items, in order. */
class ListScope {
    val items = ArrayList<ListItem>()

    fun item(key: Any? = null, content: ComposableLambda) {
        items.add(ListItem(key, content))
    }
}

object Lists {
    /** A list node holding the items [content] gives, each in a group by its key or place. */
    fun lazyColumn(content: (ListScope) -> Any?, composer: Composer) {
        // Every item is composed at once, whereas Compose's LazyColumn composes only the items
        // currently in view.
        val scope = ListScope().also { content(it) }
        composer.emit("List", {}) {
            scope.items.forEachIndexed { index, item ->
                composer.startReplaceableGroup(item.key?.hashCode() ?: index)
                item.content(composer, 0)
                composer.endReplaceableGroup()
            }
        }
    }
}
