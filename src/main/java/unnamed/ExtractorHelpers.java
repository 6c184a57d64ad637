/*
 * Two static adapters over an Extractor: one ignores its argument and returns an empty immutable
 * list, the other returns the extractor unchanged.
 */
package unnamed;

import androidx.media3.extractor.Extractor;

import com.google.common.collect.ImmutableList;

import java.util.List;

public abstract class ExtractorHelpers {

  public static List getEmptyList(Extractor extractor) {
    return ImmutableList.of();
  }

  public static Extractor identity(Extractor extractor) {
    return extractor;
  }
}
