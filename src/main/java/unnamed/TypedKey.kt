/*
 * Marker interface parameterised by T with no members of its own.
 */
package unnamed

interface TypedKey<T>
