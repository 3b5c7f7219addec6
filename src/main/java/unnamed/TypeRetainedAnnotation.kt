/*
 * Binary-retained annotation applicable only to classes, interfaces, objects and annotation
 * classes.
 */
package unnamed

@MetaAnnotation
@TypeMarker3
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class TypeRetainedAnnotation
