package unnamed;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

/**
 * Stateless text output that ignores grouped cues and passes the list form to a helper routine.
 */
public final class CueForwarder implements TextOutput {

    public CueForwarder() {
        super();
    }

    @Override
    public final void onCues(CueGroup cueQueue) {
        // The library's placeholder output ignores cues.
    }

    @Override
    public final void onCues(List list) {
        TextOutputHelper.onCues(this, list);
    }
}
