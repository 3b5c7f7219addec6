/*
 * Generic interface with no members of its own, parameterized by a result type R.
 */
package unnamed

interface Outcome<R>
