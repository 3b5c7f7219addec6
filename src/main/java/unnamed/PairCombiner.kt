/*
 * Single-method interface that combines two Operand values into any result.
 */
package unnamed

public interface PairCombiner {

  public fun combine(first: Operand, second: Operand): Any

}
