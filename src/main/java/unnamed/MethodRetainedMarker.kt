/*
 * Function-only marker annotation with binary retention, invisible to reflection.
 */
package unnamed

@TypeMarker3
@MetaAnnotation
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class MethodRetainedMarker
