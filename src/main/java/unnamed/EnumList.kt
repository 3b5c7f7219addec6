/*
 * A List whose element type is restricted to enum constants of E.
 */
package unnamed

interface EnumList<E : Enum<E>> : List<E>
