package unnamed

/** A one-argument function object, as Java callers implement and call it. */
interface SuspendFunction : (Any?) -> Any?
