/*
 * Documented, binary-retained marker annotation usable on functions, type usages and type
 * parameters.
 */
package unnamed

@MustBeDocumented
@MetaAnnotation
@TypeMarker3
@MetaAnnotationB
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER)
annotation class DocumentedMethodTypeMarker
