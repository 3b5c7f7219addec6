/*
 * Marker annotation for functions, kept in class files but not visible to runtime reflection.
 */
package unnamed

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class MethodMarker
