/*
 * A Guava Function whose behaviour is set by kind. Kind 0 treats graph as a Network and maps an
 * edge to its endpoint opposite node. Any other kind treats graph as a ValueGraph and maps a node
 * to the value of the edge from node to it.
 */
package unnamed;

import com.google.common.graph.ImmutableNetwork;
import com.google.common.graph.ImmutableValueGraph;

public final class GraphApplyFunction implements com.google.common.base.Function {
  public final int kind;
  public final Object graph;
  public final Object node;

  public GraphApplyFunction(int kind, Object graph, Object node) {
    this.kind = kind;
    this.graph = graph;
    this.node = node;
  }

  @Override
  public final Object apply(Object extra) {
    switch (kind) {
      case 0:
        return ((com.google.common.graph.Network<Object, Object>) graph).incidentNodes(extra).adjacentNode(node);
      default:
        // A missing edge gives the null default, which requireNonNull turns into a
        // NullPointerException.
        return java.util.Objects.requireNonNull(((com.google.common.graph.ValueGraph<Object, Object>) graph).edgeValueOrDefault(node, extra, null));
    }
  }
}
