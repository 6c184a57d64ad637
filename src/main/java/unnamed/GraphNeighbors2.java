/*
 * Passes predecessor and successor lookups for a node straight to a Guava ValueGraph and returns
 * its results unchanged.
 */
package unnamed;

import com.google.common.graph.ValueGraph;

public abstract class GraphNeighbors2 {
  public static Iterable predecessors(ValueGraph graph, Object node) {
    return graph.predecessors(node);
  }

  public static Iterable successors(ValueGraph graph, Object node) {
    return graph.successors(node);
  }
}
