/*
 * Binary-retained annotation for parameters and functions that itself carries the UsageMarker and
 * UsageRestriction annotations.
 */
package unnamed

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
@UsageMarker
@UsageRestriction
@Retention(AnnotationRetention.BINARY)
annotation class ParamMethodMarker
