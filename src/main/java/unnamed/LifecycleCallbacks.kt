/*
 * Five lifecycle hooks, each given an owner whose type differs: observer, stub or event source.
 */
package unnamed

interface LifecycleCallbacks {
    fun onStart(owner: LifecycleObserver)
    fun onStop(owner: LifecycleOwnerStub)
    fun onPause(owner: LifecycleEventSource)
    fun onResume(owner: LifecycleEventSource)
    fun onDestroy(owner: LifecycleObserver)
}
