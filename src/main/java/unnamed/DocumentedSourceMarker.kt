/*
 * Source-retained documented annotation whose empty @Target list allows it on no declaration.
 */
package unnamed

@MustBeDocumented
@MetaAnnotation
@MetaAnnotationB
@TypeMarker3
@Retention(AnnotationRetention.SOURCE)
@Target
annotation class DocumentedSourceMarker()
