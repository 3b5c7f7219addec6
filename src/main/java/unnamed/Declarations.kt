/*
 * Empty annotation classes and interfaces that give the package's other declarations names to
 * refer to; only LongValue and MutableValueState declare a member. None carries behaviour, so
 * implementing one of the empty interfaces asks nothing of the implementor.
 */
package unnamed

// The meta-annotations, supertypes and parameter types that the package's annotation classes and
// interfaces name. They declare only what those files use.

/** Meta-annotations of the marker annotation classes. */
annotation class MetaAnnotation
/**
 * Like MetaAnnotation, these declare no parameters, targets or retention of their own, so Kotlin's
 * defaults apply.
 */
annotation class MetaAnnotationB
annotation class MarkerAnnotation
annotation class MarkerMeta
annotation class ScopeMeta
annotation class TypeMeta
annotation class UsageMarker
annotation class UsageRestriction
annotation class InternalMarker
annotation class MarkerKind

/** Supertypes: StateSpec narrows Held, EightArgFunction is a GenericFunction of its result. */
interface Held
interface GenericFunction<R>

/** What EventSink is told; registrations carry the state holders that Attachable extends. */
interface RegistrationData {
    /**
     * Nested, so it is named RegistrationData.StateHolderBase from outside.
     */
    interface StateHolderBase
}
interface EventData
interface MessageData
interface UpdateData
interface ErrorData
interface ResetData

interface AttachTarget
interface ViewStateBase
interface ParentJob
interface TaskJob
interface Operand
interface ProcessorInput
interface ContinuationFrame
interface IdRegistration
interface ResourceHandle
interface LabelCallback
interface Event
interface DiffAttachment
interface TransformContext
interface TransformResult
interface ProviderContext
interface ProviderScope
interface LifecycleEventSource
interface LifecycleOwnerStub

/** A long value; LongValueProperty makes it writable. */
interface LongValue {
    val longValue: Long
}

/** A value that is read and set as a whole. */
interface MutableValueState<T> {
    /**
     * A var in an interface, so every implementor must give both a getter and a setter;
     * MutableStateValue does so with its constructor property.
     */
    var value: T
}

/** The contracts that ScreenNavigation combines. */
interface ScreenLifecycle
interface ScreenState
interface ScreenEvents
interface Navigator

/** The reference types through which TypeSystem addresses types. */
interface TypeOperations
/**
 * Each reference kind is its own type, so one kind cannot be passed where another is expected
 * unless a class implements both.
 */
interface TypeRef
interface SimpleTypeRef
interface CapturedTypeRef
interface FlexibleTypeRef
interface NotNullTypeRef
interface TypeConstructorRef
interface TypeParamRef
interface TypeArgRef
interface TypeProjectionRef
interface ArgumentListRef
interface ArgumentSource
interface ProjectionSource
interface ProjectionKind
interface TypeAnnotations
interface TypeArgumentList
interface ConstructorInfo
interface FlexibleTypeView
interface NotNullTypeView
interface CaptureState
