/*
 * Documented marker annotation for fields and functions, kept in class files but not visible to
 * runtime reflection.
 */
package unnamed

@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class FieldAndMethodMarker
