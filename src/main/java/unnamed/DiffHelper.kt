/*
 * Declares attaching a DiffAttachment observer and a Boolean comparison of two values.
 */
package unnamed

interface DiffHelper { fun attach(observer: DiffAttachment); fun compare(a: Any, b: Any): Boolean }
