/*
 * Tests a nullable value against an argument of type T, returning Boolean.
 */
package unnamed

interface Matcher2<T> {
    fun matches(value: Any?, arg: T): Boolean
}
