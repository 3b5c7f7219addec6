package unnamed

/** A bound action that a click runs as a plain function: invoke() runs its body once. */
interface FunctionBase : () -> Any?
