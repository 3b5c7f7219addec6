/*
 * Source-only meta-annotation for annotation classes, itself tagged with MarkerMeta and ScopeMeta.
 */
package unnamed

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@MarkerMeta
@ScopeMeta
annotation class AnnotationMarker
