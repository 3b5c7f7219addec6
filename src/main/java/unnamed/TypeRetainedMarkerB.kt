/*
 * Class-targeted marker with binary retention, carrying MetaAnnotation and TypeMarker3.
 */
package unnamed

@MetaAnnotation
@TypeMarker3
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class TypeRetainedMarkerB
