// Stand-in for Compose's runtime internals (renamed): the recomposer that runs compositions, its state and the global snapshot's apply observers.
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A runner's states in order; one at or below ShuttingDown takes no new run. */
enum class RunnerState { ShutDown, ShuttingDown, Inactive, Idle, PendingWork }

/** Gives the frames a composition's block waits for. */
interface FrameClock

/** A composition a runner knows; invalidateAll marks all of it for recomposition. */
interface ControlledComposition {
    fun invalidateAll()
}

/** What the shared set of running runners lists for one runner. */
class RunnerInfo(val runner: CompositionRunner)

/** An immutable set whose add and remove give this same set when nothing changes. */
class RunnerInfoSet(private val items: Set<RunnerInfo> = emptySet()) : Set<RunnerInfo> by items {
    fun add(info: RunnerInfo) = if (info in items) this else RunnerInfoSet(items + info)

    fun remove(info: RunnerInfo) = if (info in items) RunnerInfoSet(items - info) else this
}

/** Runs compositions: one run at a time, each holding the runner through runnerJob. */
class CompositionRunner {
    val lock = Any()
    var closeCause: Throwable? = null
    var runnerJob: Job? = null
    val runnerInfo = RunnerInfo(this)
    val knownCompositions = mutableListOf<ControlledComposition>()

    /** Objects changed by applied snapshots and not yet recomposed. */
    val pendingChanges = mutableSetOf<Any>()
    private val state = MutableStateFlow(RunnerState.Inactive)
    val currentState: StateFlow<RunnerState> get() = state

    /** Takes no further run; it is shut down once the current run, if any, ends. */
    fun close() = synchronized(lock) {
        state.value = RunnerState.ShuttingDown
        deriveStateLocked()
    }

    /**
     * Compose's version clears pending work while shutting down instead of deriving a state, and
     * has an InactivePendingWork state that this one lacks.
     */
    fun deriveStateLocked() {
        state.value = when {
            state.value <= RunnerState.ShuttingDown ->
                if (runnerJob == null) RunnerState.ShutDown else RunnerState.ShuttingDown
            runnerJob == null -> RunnerState.Inactive
            pendingChanges.isNotEmpty() -> RunnerState.PendingWork
            else -> RunnerState.Idle
        }
    }

    companion object {
        /** The runners that run now, shared by all. */
        val runningInfos = MutableStateFlow(RunnerInfoSet())
    }
}

/** The global snapshot: its id, advanced under lock, and who observes applied changes. */
object SnapshotGlobals {
    val lock = Any()
    val applyObservers = mutableListOf<(Set<Any>, Long) -> Unit>()
    var globalId = 1L
        private set

    /** Starts a new global snapshot and hands its id to action. */
    fun advanceGlobal(action: (Long) -> Unit) {
        val id = synchronized(lock) { ++globalId }
        action(id)
    }
}

object NoOpActions {
    val onAdvance: (Long) -> Unit = {}
}

/** An apply observer (compiled lambda kind 11): the applied changes become the runner's pending work. */
class ChangeObserver(val kind: Int, private val runner: CompositionRunner) : (Set<Any>, Long) -> Unit {
    override fun invoke(changed: Set<Any>, snapshotId: Long) {
        // Compose's observer records changes only while the runner is at least Idle, and wakes its
        // waiting work; this one records them in any state.
        synchronized(runner.lock) {
            runner.pendingChanges.addAll(changed)
            runner.deriveStateLocked()
        }
    }
}

/** Undoes a registration (compiled lambda kind 28): the observer stops observing applied changes. */
class DisposeAction(val kind: Int, private val observer: (Set<Any>, Long) -> Unit) {
    fun dispose() {
        synchronized(SnapshotGlobals.lock) { SnapshotGlobals.applyObservers.remove(observer) }
    }
}
