/*
 * Marker interface with no members, annotated with MarkerKind.
 */
package unnamed

@MarkerKind
interface Marker
