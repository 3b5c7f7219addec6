/*
 * Source-only marker for classes, fields, functions, parameters and annotation classes.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.ANNOTATION_CLASS
)
@MarkerAnnotation
@TypeMarker3
annotation class ExperimentalApi
