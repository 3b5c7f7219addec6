/*
 * Documented class annotation kept at runtime, so reflection can read it from annotated types.
 */
package unnamed

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class RuntimeTypeMarker
