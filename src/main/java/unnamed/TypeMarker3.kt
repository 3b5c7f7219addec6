/*
 * Runtime-retained, documented annotation for annotation classes only; it also annotates itself.
 */
package unnamed

@Target(AnnotationTarget.ANNOTATION_CLASS)
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@TypeMarker3
@MetaAnnotation
annotation class TypeMarker3
