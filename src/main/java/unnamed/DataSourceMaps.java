/*
 * Ignores the data source and returns the shared immutable empty map, so adding entries to the
 * result throws.
 */
package unnamed;

import androidx.media3.datasource.DataSource;

import java.util.Collections;
import java.util.Map;

public abstract class DataSourceMaps {
    public static Map emptyMap(DataSource dataSource) {
        return Collections.EMPTY_MAP;
    }
}
