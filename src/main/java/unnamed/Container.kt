/*
 * Memberless generic interface over a type parameter T; implementers need provide nothing.
 */
package unnamed

interface Container<T>
