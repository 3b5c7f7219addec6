/*
 * Module-internal marker annotation that is kept only in source and discarded during compilation.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
internal annotation class LocalSourceMarker
