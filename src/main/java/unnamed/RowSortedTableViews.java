/*
 * Returns the row map and row key set of a Guava RowSortedTable as raw Map and Set types; these
 * are the table's own views.
 */
package unnamed;

import com.google.common.collect.RowSortedTable;

import java.util.Map;
import java.util.Set;

public abstract class RowSortedTableViews {
    public static Map getRowMap(RowSortedTable rowSortedTable) {
        return rowSortedTable.rowMap();
    }

    public static Set getRowKeySet(RowSortedTable rowSortedTable) {
        return rowSortedTable.rowKeySet();
    }
}
