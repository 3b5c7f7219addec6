/*
 * Binary-retained marker annotation for classes and functions.
 */
package unnamed

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@MarkerAnnotation
@TypeMarker3
annotation class ClassOrMethodMarker()
