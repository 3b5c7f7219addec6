/*
 * Class-only annotation stored in compiled output but not readable through reflection.
 */
package unnamed

@MetaAnnotation
@TypeMarker3
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class TypeRetainedMarker
