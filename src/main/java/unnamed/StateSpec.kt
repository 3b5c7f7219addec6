/*
 * Interface that adds no members beyond those it inherits from Held.
 */
package unnamed

interface StateSpec : Held
