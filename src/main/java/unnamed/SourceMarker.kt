/*
 * Marker annotation kept only in source and dropped during compilation.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
annotation class SourceMarker
