/*
 * Declares a documented marker annotation that is kept in class files but is not visible to
 * runtime reflection.
 */
package unnamed

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
annotation class ClassMarker
