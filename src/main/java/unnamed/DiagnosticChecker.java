/*
 * Packs thirty unrelated one-argument functions into one Lambda subclass, and `invoke` picks the
 * behaviour from the `variant` index fixed at construction. The static block builds one shared
 * instance per variant, all with arity 1. The branches fall into a few groups:
 * navigation-destination lookups, layout-tree invalidation and remeasure requests, and declaration
 * checks that return null when they pass or an error-message string when they fail. The rest are
 * Java reflection helpers and type rendering. Every branch casts `obj` to the type it expects, so
 * handing an instance the wrong argument type fails with ClassCastException. Branches run only for
 * side effects return Unit.INSTANCE.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;

public final class DiagnosticChecker extends Lambda<Object> implements SuspendFunction {

    /**
     * Each constant is one shared instance from the static block, and only the ordinal passed
     * there decides its behaviour. Two constants with different names can run identical code, for
     * example variants 11 and 12 or 13 and 14.
     */
    public static final DiagnosticChecker GET_PROPERTY_OWNER;
    public static final DiagnosticChecker GET_VALUE;
    public static final DiagnosticChecker CAST_TO_SUBCLASS;
    public static final DiagnosticChecker INVALIDATE_CACHE;
    public static final DiagnosticChecker REFRESH_STATE;
    public static final DiagnosticChecker RESET_OUTPUT;
    public static final DiagnosticChecker CHECK_DEFAULT_VALUES;
    public static final DiagnosticChecker CHECK_EQUALS_OVERRIDE;
    public static final DiagnosticChecker CHECK_RECEIVER_TYPE;
    public static final DiagnosticChecker NOOP_A;
    public static final DiagnosticChecker NOOP_B;
    public static final DiagnosticChecker RELEASE_FLAG;
    public static final DiagnosticChecker RELEASE_FLAG_ALT;
    public static final DiagnosticChecker FLUSH_DEPENDENTS;
    public static final DiagnosticChecker FLUSH_DEPENDENTS_ALT;
    public static final DiagnosticChecker SET_DIRTY;
    public static final DiagnosticChecker SET_DIRTY_ALT;
    public static final DiagnosticChecker CLEAR_CACHE;
    public static final DiagnosticChecker GET_VALUE_FROM_SL;
    public static final DiagnosticChecker NOOP_C;
    public static final DiagnosticChecker NOOP_D;
    public static final DiagnosticChecker MARK_SEEN;
    public static final DiagnosticChecker RAW_TYPE_NAME;
    public static final DiagnosticChecker OWNER_PARAMETERIZED;
    public static final DiagnosticChecker TYPE_ARGUMENTS;
    public static final DiagnosticChecker IS_ANONYMOUS;
    public static final DiagnosticChecker SIMPLE_NAME;
    public static final DiagnosticChecker RENDER_TYPE;
    public static final DiagnosticChecker RENDER_TYPE_ALT;
    public static final DiagnosticChecker BOOLEAN_TYPE;

    /**
     * Chooses the `invoke` branch. Values 0 to 28 have their own cases, and 29 or any other value
     * falls to the default branch.
     */
    public final int variant;

    /**
     * The arity goes to the Lambda superclass. The static block always passes 1, which matches the
     * single `obj` parameter of `invoke`.
     */
    public DiagnosticChecker(int arity, int ordinal) {
        super(arity);
        this.variant = ordinal;
    }

    @Override
    public final Object invoke(Object obj) {
        // The bare `getClass()` calls below throw NullPointerException on a null argument, so they
        // act as null checks. Branches without one may still fail on null at their first field or
        // method access.
        switch (this.variant) {
            // Returns the parent graph only when this destination is that graph's start
            // destination, and otherwise returns null. For example, with parent.startDestinationId
            // 5, a destination with id 5 yields the parent and one with id 6 yields null. A
            // destination with no parent also yields null.
            case 0:
                Destination destination = (Destination) obj;
                destination.getClass();
                DestinationGraph parent = destination.parent;
                if (parent == null || parent.startDestinationId != destination.id) {
                    return null;
                }
                return parent;
            // Returns the parent directly, so the result is null for a destination that has no
            // parent.
            case 1:
                Destination destination2 = (Destination) obj;
                destination2.getClass();
                return destination2.parent;
            // Non-graph destinations yield null. For a graph, the lookup uses the graph's own
            // start destination id with the flag set to true, so the result is the start node or
            // whatever `findNode` returns when it is missing.
            case 2:
                Destination destination3 = (Destination) obj;
                destination3.getClass();
                if (!(destination3 instanceof DestinationGraph)) {
                    return null;
                }
                DestinationGraph graph = (DestinationGraph) destination3;
                return graph.findNode(graph.startDestinationId, true);
            // Invalidates the coordinator's layer if it has one. When there is no layer, the
            // branch does nothing and still returns Unit.
            case 3:
                LayoutCoordinator coordinator = (LayoutCoordinator) obj;
                coordinator.getClass();
                Layer layer = coordinator.layer;
                if (layer != null) {
                    layer.invalidate();
                }
                return Unit.INSTANCE;
            // Runs only for attached coordinators. With no previous properties it simply updates
            // the layer parameters. Otherwise it snapshots the old values, updates them, and
            // reacts only if something changed.
            case 4:
                LayoutCoordinator coordinator2 = (LayoutCoordinator) obj;
                coordinator2.getClass();
                if (coordinator2.isAttached()) {
                    LayerProperties lastProperties = coordinator2.lastLayerProperties;
                    if (lastProperties == null) {
                        coordinator2.updateLayerParameters(true);
                    } else {
                        // This scratch object is static and shared, so it holds valid data only
                        // between the copy below and the comparison after the update within the
                        // same call.
                        LayerProperties scratch = LayoutCoordinator.scratchLayerProperties;
                        scratch.getClass();
                        scratch.scaleX = lastProperties.scaleX;
                        scratch.scaleY = lastProperties.scaleY;
                        scratch.translationX = lastProperties.translationX;
                        scratch.translationY = lastProperties.translationY;
                        scratch.rotationX = lastProperties.rotationX;
                        scratch.rotationY = lastProperties.rotationY;
                        scratch.rotationZ = lastProperties.rotationZ;
                        scratch.cameraDistance = lastProperties.cameraDistance;
                        scratch.transformOrigin = lastProperties.transformOrigin;
                        // The comparison that follows can detect a change only if this call writes
                        // new values into the same `lastProperties` object. Otherwise the scratch
                        // copy and the object would always match.
                        coordinator2.updateLayerParameters(true);
                        // Any one of the nine differing fields counts as a change. If none differ,
                        // no relayout or owner notification happens.
                        if (scratch.scaleX != lastProperties.scaleX || scratch.scaleY != lastProperties.scaleY || scratch.translationX != lastProperties.translationX || scratch.translationY != lastProperties.translationY || scratch.rotationX != lastProperties.rotationX || scratch.rotationY != lastProperties.rotationY || scratch.rotationZ != lastProperties.rotationZ || scratch.cameraDistance != lastProperties.cameraDistance || scratch.transformOrigin != lastProperties.transformOrigin) {
                            LayoutTreeNode layoutNode = coordinator2.layoutNode;
                            LayoutStateDelegate layoutState = layoutNode.layoutState;
                            // Children are notified whenever any child reads coordinates. A
                            // relayout is requested only if those coordinates were also accessed
                            // by a modifier or during placement.
                            if (layoutState.childrenAccessingCoordinates > 0) {
                                if (layoutState.coordinatesAccessedByModifier || layoutState.coordinatesAccessedDuringPlacement) {
                                    layoutNode.requestRelayout(false);
                                }
                                layoutState.measureDelegate.notifyChildrenUsingCoordinates();
                            }
                            // The owner hears about every detected change, whether or not any
                            // child accesses coordinates.
                            NodeOwner owner = layoutNode.owner;
                            if (owner != null) {
                                owner.onLayoutChange(layoutNode);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 5:
                // Detached nodes are skipped, so their coordinator's layer is not invalidated.
                AttachedNode node = (AttachedNode) obj;
                node.getClass();
                if (node.isAttached()) {
                    node.coordinator.invalidateLayer();
                }
                return Unit.INSTANCE;
            case 6:
                // Passes, returning null, only if the function has a last parameter that neither
                // declares nor inherits a default value and is not a vararg. For example, `f(a:
                // Int, b: Int = 0)` fails.
                FunctionDecl function = (FunctionDecl) obj;
                function.getClass();
                List<ValueParam> params = function.getValueParameters();
                params.getClass();
                // `lastOrNull` gives null for an empty list, so a function with no value
                // parameters also fails this check.
                ValueParam lastParam = (ValueParam) CollectionsKt.lastOrNull(params);
                boolean valid = true;
                if (lastParam == null || DeclarationUtils.declaresOrInheritsDefaultValue(lastParam) || lastParam.getVarargElementType() != null) {
                    valid = false;
                }
                if (!valid) {
                    return "last parameter should not have a default value or be a vararg";
                }
                return null;
            case 7:
                // Passes, returning null, if the function belongs to Any or overrides a function
                // declared in Any. A value class, or a class with a multi-field value
                // representation, can also pass by declaring a typed equals. Every other case
                // returns an error message.
                FunctionDecl function2 = (FunctionDecl) obj;
                function2.getClass();
                Declaration container = function2.getContainingDeclaration();
                container.getClass();
                // A function declared directly in the Any class is accepted before any override
                // inspection.
                if (container instanceof ClassDecl) {
                    ClassDecl containerClass = (ClassDecl) container;
                    if (BuiltInTypes.isClassWithName(containerClass, StandardTypeNames.anyName)) {
                        return null;
                    }
                }
                Collection<FunctionDecl> overridden = function2.getOverriddenFunctions();
                overridden.getClass();
                // The first overridden function whose container is Any ends the check with
                // success. An empty override set simply falls through.
                if (!overridden.isEmpty()) {
                    Iterator<FunctionDecl> it = overridden.iterator();
                    while (it.hasNext()) {
                        Declaration overriddenContainer = it.next().getContainingDeclaration();
                        overriddenContainer.getClass();
                        if (overriddenContainer instanceof ClassDecl) {
                            ClassDecl overriddenClass = (ClassDecl) overriddenContainer;
                            if (BuiltInTypes.isClassWithName(overriddenClass, StandardTypeNames.anyName)) {
                                return null;
                            }
                        }
                    }
                }
                Declaration ownDeclaration = function2.getContainingDeclaration();
                // Only a value class, or a class whose value representation is
                // MultiFieldRepresentation, continues toward the typed-equals test. Any other
                // owner skips straight to the error message.
                ClassDecl ownerClass = ownDeclaration instanceof ClassDecl ? (ClassDecl) ownDeclaration : null;
                if (ownerClass != null) {
                    if (!ValueClassUtils.isValueClass(ownerClass)) {
                        ownerClass = ownerClass.getValueClassRepresentation() instanceof MultiFieldRepresentation ? ownerClass : null;
                    }
                    if (ownerClass != null) {
                        SimpleTypeInfo defaultType = ownerClass.getDefaultType();
                        if (defaultType != null) {
                            UnwrappedTypeInfo starProjected = TypeTransforms.replaceArgumentsWithStarProjections(defaultType);
                            if (starProjected != null) {
                                TypeInfo returnType = function2.getReturnType();
                                if (returnType != null && Equality.areEqual(function2.getName(), OperatorNames.EQUALS)) {
                                    // A typed equals must be named EQUALS and return Boolean or
                                    // Nothing. It must take exactly one parameter whose
                                    // star-projected type equals the owner's star-projected
                                    // default type, and it must have no type parameters and no
                                    // extension receiver.
                                    if ((BuiltInTypes.isTypeWithName(returnType, StandardTypeNames.booleanName) || BuiltInTypes.isNothingType(returnType)) && function2.getValueParameters().size() == 1) {
                                        TypeInfo parameterType = ((ValueParam) function2.getValueParameters().get(0)).getType();
                                        parameterType.getClass();
                                        if (Equality.areEqual(TypeTransforms.replaceArgumentsWithStarProjections(parameterType), starProjected) && function2.getTypeParameters().isEmpty() && function2.getExtensionReceiverParameter() == null) {
                                            return null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Builds the failure message. The base text is always present, and the second part
                // is appended only for value-class owners.
                StringBuilder sb = new StringBuilder();
                sb.append("must override ''equals()'' in Any");
                Declaration declaration = function2.getContainingDeclaration();
                declaration.getClass();
                // For a value class, the message also suggests the accepted typed signature,
                // rendered with short names. For a class `Box<T>`, the suggested parameter type is
                // the star-projected `Box<*>`.
                if (ValueClassUtils.isValueClass(declaration) || declaration instanceof ClassDecl && ((ClassDecl) declaration).getValueClassRepresentation() instanceof MultiFieldRepresentation) {
                    TypeRenderer renderer = TypeRenderer.shortNames;
                    Declaration classDeclaration = function2.getContainingDeclaration();
                    classDeclaration.getClass();
                    SimpleTypeInfo classType = ((ClassDecl) classDeclaration).getDefaultType();
                    classType.getClass();
                    sb.append(" or define ''equals(other: " + renderer.renderType(TypeTransforms.replaceArgumentsWithStarProjections(classType)) + "): Boolean''");
                }
                return sb.toString();
            case 8:
                // Passes when the return type is a subtype of the receiver type. The dispatch
                // receiver is preferred, and the extension receiver is used only when there is no
                // dispatch receiver.
                FunctionDecl function3 = (FunctionDecl) obj;
                function3.getClass();
                ReceiverParam receiver = function3.getDispatchReceiverParameter();
                if (receiver == null) {
                    receiver = function3.getExtensionReceiverParameter();
                }
                if (receiver != null) {
                    TypeInfo returnType2 = function3.getReturnType();
                    // A missing return type counts as not a subtype, so the checks below can still
                    // rescue the case.
                    boolean subtype = returnType2 != null ? TypeChecker.DEFAULT.isSubtypeOf(returnType2, receiver.getType()) : false;
                    if (subtype) {
                        return null;
                    }
                    ReceiverValueInfo receiverValue = receiver.getValue();
                    receiverValue.getClass();
                    // Second chance, only for an implicit receiver whose class is an `expect`
                    // class. The class id is resolved across modules, and if it names a type
                    // alias, the return type is checked against the alias's expanded type.
                    if (receiverValue instanceof ImplicitReceiver) {
                        ClassDecl receiverClass = ((ImplicitReceiver) receiverValue).classDecl;
                        if (receiverClass.isExpect()) {
                            ClassIdentifier classId = DeclarationUtils.getClassId(receiverClass);
                            if (classId != null) {
                                ModuleDecl module = ModuleLookup.getModule(receiverClass);
                                module.getClass();
                                ClassifierDecl classifier = ClassifierLookup.findClassifierAcrossModules(module, classId);
                                // Any other classifier kind, or no classifier at all, leaves the
                                // check failed.
                                TypeAliasDecl typeAlias = classifier instanceof TypeAliasDecl ? (TypeAliasDecl) classifier : null;
                                if (typeAlias != null) {
                                    TypeInfo returnType3 = function3.getReturnType();
                                    if (returnType3 != null) {
                                        SimpleTypeInfo expandedType = typeAlias.getExpandedType();
                                        subtype = TypeChecker.DEFAULT.isSubtypeOf(returnType3, expandedType);
                                    } else {
                                        subtype = false;
                                    }
                                } else {
                                    subtype = false;
                                }
                            } else {
                                subtype = false;
                            }
                        } else {
                            subtype = false;
                        }
                    }
                    if (subtype) {
                        return null;
                    }
                }
                // Also reached when the function has neither a dispatch nor an extension receiver.
                return "receiver must be a supertype of the return type";
            // Variants 9 and 10 only null-check their argument and return Unit.
            case 9:
                ((SemanticsReceiver) obj).getClass();
                return Unit.INSTANCE;
            case 10:
                ((SemanticsReceiver) obj).getClass();
                return Unit.INSTANCE;
            // Variants 11 and 12 behave identically: an attached node requests a relayout with
            // `false`, and detached nodes are ignored.
            case 11:
                LayoutTreeNode layoutNode2 = (LayoutTreeNode) obj;
                layoutNode2.getClass();
                if (layoutNode2.isAttached()) {
                    layoutNode2.requestRelayout(false);
                }
                return Unit.INSTANCE;
            case 12:
                LayoutTreeNode layoutNode3 = (LayoutTreeNode) obj;
                layoutNode3.getClass();
                if (layoutNode3.isAttached()) {
                    layoutNode3.requestRelayout(false);
                }
                return Unit.INSTANCE;
            // Variants 13 and 14 behave identically. Virtual nodes and detached nodes are skipped,
            // as are nodes without an owner.
            case 13:
                LayoutTreeNode layoutNode4 = (LayoutTreeNode) obj;
                layoutNode4.getClass();
                if (layoutNode4.isAttached() && !layoutNode4.isVirtual) {
                    NodeOwner owner2 = layoutNode4.owner;
                    if (owner2 != null) {
                        owner2.onRequestMeasure(layoutNode4, true, false);
                    }
                }
                return Unit.INSTANCE;
            case 14:
                LayoutTreeNode layoutNode5 = (LayoutTreeNode) obj;
                layoutNode5.getClass();
                if (layoutNode5.isAttached() && !layoutNode5.isVirtual) {
                    NodeOwner owner3 = layoutNode5.owner;
                    if (owner3 != null) {
                        owner3.onRequestMeasure(layoutNode5, true, false);
                    }
                }
                return Unit.INSTANCE;
            // Requests a remeasure only for attached nodes. The lookahead form in variant 16 takes
            // the same `false, 3` arguments.
            case 15:
                LayoutTreeNode layoutNode6 = (LayoutTreeNode) obj;
                layoutNode6.getClass();
                if (layoutNode6.isAttached()) {
                    LayoutTreeNode.requestRemeasureWithDefaults(layoutNode6, false, 3);
                }
                return Unit.INSTANCE;
            case 16:
                LayoutTreeNode layoutNode7 = (LayoutTreeNode) obj;
                layoutNode7.getClass();
                if (layoutNode7.isAttached()) {
                    LayoutTreeNode.requestLookaheadRemeasureWithDefaults(layoutNode7, false, 3);
                }
                return Unit.INSTANCE;
            // The collapsed semantics cache is cleared before the owner is told about the change.
            // `requireOwner` is used here instead of a null-checked owner field.
            case 17:
                LayoutTreeNode layoutNode8 = (LayoutTreeNode) obj;
                layoutNode8.getClass();
                if (layoutNode8.isAttached()) {
                    layoutNode8.collapsedSemantics = null;
                    OwnerLookup.requireOwner(layoutNode8).onSemanticsChange();
                }
                return Unit.INSTANCE;
            case 18:
                // Returns whatever the source currently holds. No caching happens here.
                ValueSource source = (ValueSource) obj;
                source.getClass();
                return source.currentValue();
            // Variant 19 null-checks its argument and does nothing else. Variant 20 skips even the
            // null check and ignores its argument entirely.
            case 19:
                ((ContentScope) obj).getClass();
                return Unit.INSTANCE;
            case 20:
                LayoutScope scope = (LayoutScope) obj;
                return Unit.INSTANCE;
            // Stores the shared default setting under `settingKey`, using the second entry of the
            // delegated-property table as the property reference.
            case 21:
                SemanticsReceiver semantics = (SemanticsReceiver) obj;
                semantics.getClass();
                SemanticsSetting setting = SemanticsSetting.defaultSetting;
                setting.getClass();
                SemanticsProperties.settingKey.setValue(semantics, SemanticsDelegates.delegatedProperties[1], setting);
                return Unit.INSTANCE;
            // Prefixes the string, so "List" becomes "(raw) List". A null argument fails at the
            // null check.
            case 22:
                String str = (String) obj;
                str.getClass();
                return "(raw) ".concat(str);
            // Returns the owner type only when it is itself parameterized. A top-level type, whose
            // owner is null, or a non-generic owner yields null.
            case 23:
                ParameterizedType parameterizedType = (ParameterizedType) obj;
                parameterizedType.getClass();
                Type ownerType = parameterizedType.getOwnerType();
                if (ownerType instanceof ParameterizedType) {
                    return ownerType;
                }
                return null;
            // Copies the actual type arguments into a List, keeping their declaration order. For
            // `Map<String, Integer>`, this gives `[String, Integer]`.
            case 24:
                ParameterizedType parameterizedType2 = (ParameterizedType) obj;
                parameterizedType2.getClass();
                Type[] actualTypeArguments = parameterizedType2.getActualTypeArguments();
                actualTypeArguments.getClass();
                return ArraysKt.toList(actualTypeArguments);
            // Returns true when the simple name is empty, which `Class.getSimpleName` reports for
            // anonymous classes.
            case 25:
                return Boolean.valueOf(((Class) obj).getSimpleName().length() == 0);
            // Turns the class's simple name into an identifier only if it is valid for one, and
            // otherwise returns null.
            case 26:
                String simpleName = ((Class) obj).getSimpleName();
                if (!DeclName.isValidIdentifier(simpleName)) {
                    simpleName = null;
                }
                if (simpleName != null) {
                    return DeclName.identifier(simpleName);
                }
                return null;
            case 27:
                ValueParam param = (ValueParam) obj;
                TypeInfo paramType = param.getType();
                paramType.getClass();
                // Renders with the shared default renderer. Variant 28 is identical.
                return RenderDefaults.renderer.renderType(paramType);
            case 28:
                ValueParam param2 = (ValueParam) obj;
                TypeInfo paramType2 = param2.getType();
                paramType2.getClass();
                return RenderDefaults.renderer.renderType(paramType2);
            // Handles variant 29 and any other unmatched variant. It returns the built-in Boolean
            // primitive type.
            default:
                BuiltInTypes builtIns = (BuiltInTypes) obj;
                builtIns.getClass();
                SimpleTypeInfo booleanType = builtIns.getPrimitiveType(PrimitiveKind.BOOLEAN);
                if (booleanType != null) {
                    return booleanType;
                }
                // If `reportNull` returns normally, `throw null` raises a NullPointerException, so
                // this branch never returns a null type.
                BuiltInTypes.reportNull(63);
                throw null;
        }
    }

    static {
        // Builds one instance per ordinal from 0 to 29, all with arity 1. The field names depend
        // only on this pairing, so reordering these lines changes which behaviour each constant
        // carries.
        DiagnosticChecker diagnosticChecker = new DiagnosticChecker(1, 0);
        GET_PROPERTY_OWNER = diagnosticChecker;
        DiagnosticChecker diagnosticChecker2 = new DiagnosticChecker(1, 1);
        GET_VALUE = diagnosticChecker2;
        DiagnosticChecker diagnosticChecker3 = new DiagnosticChecker(1, 2);
        CAST_TO_SUBCLASS = diagnosticChecker3;
        DiagnosticChecker diagnosticChecker4 = new DiagnosticChecker(1, 3);
        INVALIDATE_CACHE = diagnosticChecker4;
        DiagnosticChecker diagnosticChecker5 = new DiagnosticChecker(1, 4);
        REFRESH_STATE = diagnosticChecker5;
        DiagnosticChecker diagnosticChecker6 = new DiagnosticChecker(1, 5);
        RESET_OUTPUT = diagnosticChecker6;
        DiagnosticChecker diagnosticChecker7 = new DiagnosticChecker(1, 6);
        CHECK_DEFAULT_VALUES = diagnosticChecker7;
        DiagnosticChecker diagnosticChecker8 = new DiagnosticChecker(1, 7);
        CHECK_EQUALS_OVERRIDE = diagnosticChecker8;
        DiagnosticChecker diagnosticChecker9 = new DiagnosticChecker(1, 8);
        CHECK_RECEIVER_TYPE = diagnosticChecker9;
        DiagnosticChecker diagnosticChecker10 = new DiagnosticChecker(1, 9);
        NOOP_A = diagnosticChecker10;
        DiagnosticChecker diagnosticChecker11 = new DiagnosticChecker(1, 10);
        NOOP_B = diagnosticChecker11;
        DiagnosticChecker diagnosticChecker12 = new DiagnosticChecker(1, 11);
        RELEASE_FLAG = diagnosticChecker12;
        DiagnosticChecker diagnosticChecker13 = new DiagnosticChecker(1, 12);
        RELEASE_FLAG_ALT = diagnosticChecker13;
        DiagnosticChecker diagnosticChecker14 = new DiagnosticChecker(1, 13);
        FLUSH_DEPENDENTS = diagnosticChecker14;
        DiagnosticChecker diagnosticChecker15 = new DiagnosticChecker(1, 14);
        FLUSH_DEPENDENTS_ALT = diagnosticChecker15;
        DiagnosticChecker diagnosticChecker16 = new DiagnosticChecker(1, 15);
        SET_DIRTY = diagnosticChecker16;
        DiagnosticChecker diagnosticChecker17 = new DiagnosticChecker(1, 16);
        SET_DIRTY_ALT = diagnosticChecker17;
        DiagnosticChecker diagnosticChecker18 = new DiagnosticChecker(1, 17);
        CLEAR_CACHE = diagnosticChecker18;
        DiagnosticChecker diagnosticChecker19 = new DiagnosticChecker(1, 18);
        GET_VALUE_FROM_SL = diagnosticChecker19;
        DiagnosticChecker diagnosticChecker20 = new DiagnosticChecker(1, 19);
        NOOP_C = diagnosticChecker20;
        DiagnosticChecker diagnosticChecker21 = new DiagnosticChecker(1, 20);
        NOOP_D = diagnosticChecker21;
        DiagnosticChecker diagnosticChecker22 = new DiagnosticChecker(1, 21);
        MARK_SEEN = diagnosticChecker22;
        DiagnosticChecker diagnosticChecker23 = new DiagnosticChecker(1, 22);
        RAW_TYPE_NAME = diagnosticChecker23;
        DiagnosticChecker diagnosticChecker24 = new DiagnosticChecker(1, 23);
        OWNER_PARAMETERIZED = diagnosticChecker24;
        DiagnosticChecker diagnosticChecker25 = new DiagnosticChecker(1, 24);
        TYPE_ARGUMENTS = diagnosticChecker25;
        DiagnosticChecker diagnosticChecker26 = new DiagnosticChecker(1, 25);
        IS_ANONYMOUS = diagnosticChecker26;
        DiagnosticChecker diagnosticChecker27 = new DiagnosticChecker(1, 26);
        SIMPLE_NAME = diagnosticChecker27;
        DiagnosticChecker diagnosticChecker28 = new DiagnosticChecker(1, 27);
        RENDER_TYPE = diagnosticChecker28;
        DiagnosticChecker diagnosticChecker29 = new DiagnosticChecker(1, 28);
        RENDER_TYPE_ALT = diagnosticChecker29;
        DiagnosticChecker diagnosticChecker30 = new DiagnosticChecker(1, 29);
        BOOLEAN_TYPE = diagnosticChecker30;
    }
}
