/*
 * Generic marker interface whose type parameter must be Comparable to itself.
 */
package unnamed

interface OrderedKey<T : Comparable<T>>
