/*
 * Static passthroughs that return a Guava Graph node's predecessors or successors as raw
 * Iterables.
 */
package unnamed;

import com.google.common.graph.Graph;

public abstract class GraphNeighbors {
    public static Iterable predecessors(Graph graph, Object obj) {
        return graph.predecessors(obj);
    }

    public static Iterable successors(Graph graph, Object obj) {
        return graph.successors(obj);
    }
}
