/*
 * Class-level marker annotation stored in class files, not readable through runtime reflection.
 */
package unnamed

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class TypeMarker2
