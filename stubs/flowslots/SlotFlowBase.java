// Stand-in for coroutine internals: the base of slot-holding flows.
package flowslots;

/**
 * Empty, unlike the coroutines base class, which allocates and frees slots.
 */
public abstract class SlotFlowBase<S> {
}
