/*
 * Annotation for classes and functions, kept in class files but hidden from runtime reflection.
 */
package unnamed

@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class TypeAndMethodMarker
