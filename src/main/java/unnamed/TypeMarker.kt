package unnamed

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Kept in class files but not visible through reflection; applies to classes only.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
@MarkerMeta
@ScopeMeta
@TypeMeta
annotation class TypeMarker
