/*
 * Function marker annotation kept in class files, not visible to runtime reflection.
 */
package unnamed

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class RuntimeMethodMarker
