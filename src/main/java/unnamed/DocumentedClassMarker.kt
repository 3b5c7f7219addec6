/*
 * Documented marker annotation with binary retention: stored in class files, invisible to
 * reflection.
 */
package unnamed

@MustBeDocumented
@MetaAnnotation
@MetaAnnotationB
@Retention(AnnotationRetention.BINARY)
annotation class DocumentedClassMarker
