/*
 * Marker annotation kept in binary output but invisible to runtime reflection.
 */
package unnamed

@MetaAnnotation
@Retention(AnnotationRetention.BINARY)
annotation class RetainedMarker
