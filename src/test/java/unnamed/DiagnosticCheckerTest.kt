/*
 * Tests DiagnosticChecker's entries by calling each one on small hand-built inputs: a destination
 * graph, layout nodes with a recording NodeOwner, declarations for operator checks, and Java
 * reflection types taken from this class's own methods. Each entry is a function value called
 * directly with its argument and checked for the node, message or null it returns, or for the
 * owner requests it causes. NodeOwner.requests keeps every request in order, so its asserts also
 * check the order and that repeated calls add nothing.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

private typealias D = DiagnosticChecker

class DiagnosticCheckerTest {
    @Test
    fun startDestinationParentAndFindNode() {
        val root = DestinationGraph(1)
        val graph = DestinationGraph(2).also(root::addDestination)
        val start = Destination(3).also(graph::addDestination)
        val other = Destination(4).also(graph::addDestination)
        // Setting the start id makes start the graph's start destination, which the lookups below
        // depend on.
        graph.startDestinationId = 3
        // GET_PROPERTY_OWNER gives the parent graph only for its start destination, while
        // GET_VALUE gives the parent of any member.
        assertSame(graph, D.GET_PROPERTY_OWNER(start))
        assertNull(D.GET_PROPERTY_OWNER(other))
        // The root has no parent, so it gets null.
        assertNull(D.GET_PROPERTY_OWNER(root))
        assertSame(graph, D.GET_VALUE(other))
        // CAST_TO_SUBCLASS finds a graph's start destination and gives null for a plain
        // destination.
        assertSame(start, D.CAST_TO_SUBCLASS(graph))
        assertNull(D.CAST_TO_SUBCLASS(start))
    }

    @Test
    fun layerPropertyChangeRelayoutsAndNotifiesOwnerOnlyOnChange() {
        val owner = NodeOwner()
        val node = LayoutTreeNode().apply { this.owner = owner }
        // The node reports children that read coordinates and a modifier that reads them; the
        // second flag decides whether a change also asks for a relayout.
        node.layoutState.childrenAccessingCoordinates = 1
        node.layoutState.coordinatesAccessedByModifier = true
        val coordinator = LayoutCoordinator(node)
        // The first two refreshes, with no layer property changed, send no requests.
        D.REFRESH_STATE(coordinator)
        D.REFRESH_STATE(coordinator)
        assertEquals(emptyList<String>(), owner.requests)
        // A changed rotation, while a modifier reads coordinates, asks the owner for a relayout
        // and then a layout change, and stores the new properties.
        coordinator.layerBlock.rotationZ = 45f
        D.REFRESH_STATE(coordinator)
        assertEquals(listOf("relayout", "layoutChange"), owner.requests)
        assertEquals(45f, coordinator.lastLayerProperties!!.rotationZ)
        // Once no modifier reads coordinates, a change sends only a layout change; both changes
        // notified the node's children, which childNotifications counts as 2.
        node.layoutState.coordinatesAccessedByModifier = false
        coordinator.layerBlock.transformOrigin = 7L
        D.REFRESH_STATE(coordinator)
        assertEquals(listOf("relayout", "layoutChange", "layoutChange"), owner.requests)
        assertEquals(2, node.layoutState.measureDelegate.childNotifications)

        // A node with no owner records no layer properties.
        val detached = LayoutCoordinator(LayoutTreeNode())
        D.REFRESH_STATE(detached)
        assertNull(detached.lastLayerProperties)
    }

    @Test
    fun remeasureAndRelayoutRequestsSkipDetachedAndVirtualNodes() {
        val checks = listOf(D.RELEASE_FLAG, D.FLUSH_DEPENDENTS, D.SET_DIRTY, D.SET_DIRTY_ALT, D.CLEAR_CACHE)
        val owner = NodeOwner()
        val node = LayoutTreeNode().apply { this.owner = owner; collapsedSemantics = "old" }
        checks.forEach { it(node) }
        // One request per entry, in list order; CLEAR_CACHE also clears collapsedSemantics.
        val expected = listOf("relayout", "lookaheadMeasure", "measure", "lookaheadMeasure", "semanticsChange")
        assertEquals(expected, owner.requests)
        assertNull(node.collapsedSemantics)
        val virtual = LayoutTreeNode(isVirtual = true).apply { this.owner = owner }
        // The first four entries, run on a virtual node and on a node without an owner, add no
        // requests.
        checks.dropLast(1).forEach { it(virtual); it(LayoutTreeNode()) }
        assertEquals(expected, owner.requests)
    }

    @Test
    fun operatorChecksPassOrGiveTheirMessage() {
        val module = ModuleDecl("main")
        val builtIns = BuiltInTypes(module)
        val boolean = builtIns.booleanClass.defaultType
        val pkg = Declaration("demo", module)
        val box = ClassDecl("Box", pkg).apply { supertypes += builtIns.anyClass.defaultType }
        val child = ClassDecl("Child", pkg).apply { supertypes += box.defaultType }

        // A get operator's last parameter may not declare a default; this also holds for an
        // override of a function whose parameter did, and for a function that has no parameter at
        // all.
        val defaults = "last parameter should not have a default value or be a vararg"
        val base = FunctionDecl("get", box, boolean).apply { ValueParam("i", this, boolean, declaresDefaultValue = true) }
        val override = FunctionDecl("get", child, boolean).apply { overriddenFunctions += base; ValueParam("i", this, boolean) }
        assertNull(D.CHECK_DEFAULT_VALUES(FunctionDecl("get", box, boolean).apply { ValueParam("i", this, boolean) }))
        assertEquals(defaults, D.CHECK_DEFAULT_VALUES(override))
        assertEquals(defaults, D.CHECK_DEFAULT_VALUES(FunctionDecl("get", box, boolean)))

        val anyEquals = FunctionDecl("equals", builtIns.anyClass, boolean)
        assertNull(D.CHECK_EQUALS_OVERRIDE(FunctionDecl("equals", box, boolean).apply { overriddenFunctions += anyEquals }))
        // An equals that overrides nothing fails, while one overriding Any's equals passes.
        assertEquals("must override ''equals()'' in Any", D.CHECK_EQUALS_OVERRIDE(FunctionDecl("equals", box, boolean)))
        // Pair declares value fields and one type parameter, so it may instead define equals
        // taking Pair of any argument; a parameter of type Box gets the longer message.
        val value = ClassDecl("Pair", pkg, valueFields = listOf("a", "b")).apply { typeParameters += ClassifierDecl("T", this) }
        fun valueEquals(parameterType: TypeInfo) = FunctionDecl("equals", value, boolean).apply { ValueParam("other", this, parameterType) }
        assertNull(D.CHECK_EQUALS_OVERRIDE(valueEquals(SimpleTypeInfo(value, listOf(boolean)))))
        assertEquals(
            "must override ''equals()'' in Any or define ''equals(other: Pair<*>): Boolean''",
            D.CHECK_EQUALS_OVERRIDE(valueEquals(box.defaultType)),
        )

        // The owner of inc, or its extension receiver, must be a supertype of the return type: Box
        // returning Child passes, while Child returning Box and a package-level function fail
        // unless an extension receiver Box is set.
        val receiver = "receiver must be a supertype of the return type"
        assertNull(D.CHECK_RECEIVER_TYPE(FunctionDecl("inc", box, child.defaultType)))
        assertEquals(receiver, D.CHECK_RECEIVER_TYPE(FunctionDecl("inc", child, box.defaultType)))
        assertEquals(receiver, D.CHECK_RECEIVER_TYPE(FunctionDecl("inc", pkg, box.defaultType)))
        val extension = FunctionDecl("inc", pkg, child.defaultType).apply { extensionReceiverType = box.defaultType }
        assertNull(D.CHECK_RECEIVER_TYPE(extension))
        // The expect class Flag does not count as a supertype of Boolean until a type alias Flag
        // to Boolean exists in the same package.
        val expected = ClassDecl("Flag", pkg, isExpect = true)
        assertEquals(receiver, D.CHECK_RECEIVER_TYPE(FunctionDecl("inc", expected, boolean)))
        TypeAliasDecl("Flag", pkg, boolean)
        assertNull(D.CHECK_RECEIVER_TYPE(FunctionDecl("inc", expected, boolean)))
    }

    class Outer<T> {
        inner class Inner<U>
    }

    /**
     * Only the declared generic return types matter, and the test reaches them through reflection.
     */
    @Suppress("unused")
    fun nested(): Outer<String>.Inner<Int>? = null

    @Suppress("unused")
    fun map(): Map.Entry<String, Int>? = null

    @Test
    fun reflectionVariantsNameRealTypes() {
        val nested = javaClass.getMethod("nested").genericReturnType as ParameterizedType
        val entry = javaClass.getMethod("map").genericReturnType as ParameterizedType
        // RAW_TYPE_NAME prefixes the name with "(raw) ".
        assertEquals("(raw) List", D.RAW_TYPE_NAME("List"))
        // OWNER_PARAMETERIZED gives the parameterized owner Outer<String> of the inner type, and
        // null when the owner is not parameterized, as with Map for Map.Entry or this test class
        // for Outer.
        val owner = D.OWNER_PARAMETERIZED(nested) as ParameterizedType
        assertEquals(Outer::class.java, owner.rawType)
        assertEquals(listOf(String::class.java), owner.actualTypeArguments.toList())
        assertNull(D.OWNER_PARAMETERIZED(entry))
        assertNull(D.OWNER_PARAMETERIZED(owner))
        // Type arguments come back as Java classes, with Int boxed to Integer.
        assertEquals(listOf(String::class.java, Int::class.javaObjectType), D.TYPE_ARGUMENTS(entry))
        val anonymous = object : Any() {}.javaClass
        // IS_ANONYMOUS returns its Boolean as Any, hence the cast.
        assertTrue(D.IS_ANONYMOUS(anonymous) as Boolean)
        assertEquals(false, D.IS_ANONYMOUS(String::class.java))
        // SIMPLE_NAME gives the identifier for a named class and null for an anonymous one.
        assertEquals(DeclName.identifier("String"), D.SIMPLE_NAME(String::class.java))
        assertNull(D.SIMPLE_NAME(anonymous))
    }
}
