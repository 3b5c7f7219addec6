/*
 * Function-only marker annotation dropped at compile time by source retention.
 */
package unnamed

@TypeMarker3
@MetaAnnotation
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
annotation class MethodSourceMarker
