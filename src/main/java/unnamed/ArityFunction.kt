package unnamed

/** A function object of fixed arity, as Java function classes extend it: the standard library's lambda base. */
abstract class ArityFunction(arity: Int) : kotlin.jvm.internal.Lambda<Any?>(arity)
