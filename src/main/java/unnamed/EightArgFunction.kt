/*
 * Generic marker type carrying eight parameter types and a result type over GenericFunction<R>.
 */
package unnamed

interface EightArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, R> : GenericFunction<R>
