/*
 * Documented, binary-retained marker annotation that may be placed on functions only.
 */
package unnamed

@MustBeDocumented
@MetaAnnotationB
@TypeMarker3
@MetaAnnotation
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class DocumentedMethodMarker
