package unnamed;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.HttpDataSource;

// Creates a data source from an HTTP data source factory.
public abstract class DataSourceFactoryHelper {

  public static DataSource createDataSource(HttpDataSource.Factory factory) {
    return factory.createDataSource();
  }
}
