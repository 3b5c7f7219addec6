/*
 * Marker annotation discarded after compilation, so binaries and reflection never see it.
 */
package unnamed

@MetaAnnotation
@Retention(AnnotationRetention.SOURCE)
annotation class SourceMarker2
