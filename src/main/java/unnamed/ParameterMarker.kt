package unnamed

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Discarded after compilation, so it exists only for source-level tooling; allowed on value
 * parameters and types.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
@MarkerMeta
@ScopeMeta
annotation class ParameterMarker
