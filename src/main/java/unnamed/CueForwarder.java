package unnamed;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

/**
 * Stateless text output that passes both the grouped and the list form of cues to helper routines.
 */
public final class CueForwarder implements TextOutput {

    public CueForwarder() {
        super();
    }

    @Override
    public final void onCues(CueGroup cueQueue) {
        DefaultRendererCapabilitiesList.Factory.lI(cueQueue);
    }

    @Override
    public final void onCues(List list) {
        TextOutputHelper.onCues(this, list);
    }
}
