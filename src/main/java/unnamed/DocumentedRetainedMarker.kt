/*
 * Documented marker annotation kept in compiled output but unavailable through reflection at
 * runtime.
 */
package unnamed

@MustBeDocumented
@MetaAnnotationB
@MetaAnnotation
@Retention(AnnotationRetention.BINARY)
annotation class DocumentedRetainedMarker
