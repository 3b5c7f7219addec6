/*
 * Declares the operations a type system exposes on top of `TypeOperations`. These cover
 * supertypes, nullability, classifiers, type constructors, arguments and parameters, projections,
 * and kind tests such as value class, sealed, interface, captured, or intersection. The parameters
 * are typed by the kind of reference each operation accepts, for example `SimpleTypeRef`,
 * `TypeConstructorRef`, `CapturedTypeRef` or `ArgumentListRef`, so callers must already hold the
 * right kind of reference. Only the declarations are given here; behaviour comes from
 * implementors.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public interface TypeSystem extends TypeOperations {
    Collection getSupertypes(SimpleTypeRef type);
    boolean isInline(SimpleTypeRef type);
    /**
     * The int-returning members give counts, indexes or a hash, and several lookups take an int
     * index alongside a reference. Implementors decide which index values are valid.
     */
    int getTypeParameterCount(CapturedTypeRef type);
    boolean isNullable(TypeRef type);
    /**
     * `initialize`, `reportError`, `markResolved` and `setSupertypes` return void, so these four
     * can act only through side effects on the implementor or the references passed in.
     */
    void initialize(SimpleTypeRef type);
    TypeAnnotations getAnnotations(SimpleTypeRef type);
    SimpleTypeInfo getDefaultType(SimpleTypeRef type, boolean nullable);
    ProjectionKind getProjection(ArgumentSource type);
    boolean isValueClass(SimpleTypeRef type);
    UnwrappedTypeInfo getClassifier(TypeRef type);
    SimpleTypeInfo getUnderlyingType(SimpleTypeRef type);
    int getArgumentCount(TypeConstructorRef type);
    SimpleTypeInfo getArgumentType(TypeRef type);
    ConstructorInfo getTypeConstructor(SimpleTypeRef type);
    boolean isSealed(SimpleTypeRef type);
    CapturedTypeRef getVariance(SimpleTypeRef type);
    boolean isAbstract(SimpleTypeRef type);
    /**
     * The only member that takes a raw `ArrayList`. Its element type is unchecked at compile time,
     * so the implementor must handle whatever the list holds.
     */
    UnwrappedTypeInfo createClassifier(ArrayList types);
    TypeArgumentList getTypeArgumentList(TypeRef type);
    TypeProjectionRef getTypeProjection(ProjectionSource type);
    SimpleTypeInfo getPrimitiveType(FlexibleTypeRef type);
    TypeParamRef getTypeArgument(TypeConstructorRef type, int index);
   boolean isSameArgument(TypeParamRef a, TypeConstructorRef b);
    boolean isSameTypeConstructor(TypeConstructorRef a, TypeConstructorRef b);
    boolean isFlexible(TypeRef type);
    boolean isInterface(SimpleTypeRef type);
    int getParameterCount(TypeRef type);
    TypeArgRef getParameterType(SimpleTypeRef type, int index);
    boolean isInvariant(CapturedTypeRef type);
    FlexibleTypeView getConstructor(TypeRef type);
    boolean isSameParameter(TypeArgRef parameter);
    ConstructorInfo getTypeConstructorOf(TypeRef type);
    int getHashCode(ArgumentListRef type);
    int getParameterIndex(TypeArgRef parameter);
    boolean isDenotable(TypeConstructorRef type);
    SimpleTypeInfo getPrimitiveArrayType(NotNullTypeRef type);
    ArgumentListRef getParameterizedType(SimpleTypeRef type);
    boolean isError(TypeConstructorRef type);
    void reportError(TypeRef type);
    boolean isNotNull(CapturedTypeRef type);
    UnwrappedTypeInfo getParameterClassifier(TypeArgRef parameter);
    boolean isCaptured(TypeConstructorRef type);
    boolean isStarProjection(TypeConstructorRef type);
    TypeArgRef getParameterAt(ArgumentListRef type, int index);
    void markResolved(SimpleTypeRef type);
    boolean isIntersection(TypeConstructorRef type);
    CaptureState getTypeVariableInfo(CapturedTypeRef type);
    SimpleTypeRef getOriginal(SimpleTypeRef type);
    boolean isCompanion(SimpleTypeRef type);
   TypeArgRef getArgumentAt(TypeRef type, int index);
    SimpleTypeInfo getNullableType(TypeRef type);
    SimpleTypeInfo getBuiltinType(FlexibleTypeRef type);
    boolean isTypeParameter(TypeConstructorRef type);
    void setSupertypes(SimpleTypeRef type, TypeConstructorRef supertype);
   boolean isClassifierEqual(UnwrappedTypeInfo type);
    TypeRef makeNotNullable(TypeRef type);
   int getTypeArgumentIndex(TypeParamRef type);
    SimpleTypeInfo getDefaultTypeOf(TypeRef type);
   NotNullTypeView getMemberScope(SimpleTypeRef type);
   UnwrappedTypeInfo getVariableClassifier(CapturedTypeRef type);
   Collection getSupertypesOf(TypeConstructorRef type);
    boolean isRecursive(TypeConstructorRef type);
}
