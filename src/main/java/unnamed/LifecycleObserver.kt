/*
 * Three parameterless notifications: started, stopped and reset.
 */
package unnamed

interface LifecycleObserver { fun onStarted(); fun onStopped(); fun onReset() }
