package unnamed;

import android.view.View;

/**
 * Sends its fixed index, sub-index and id to the panel host's playItem on every click.
 */
public final class ClickForwarder implements View.OnClickListener {
    public final DetailsPanel panel;
    public final int index;

    public ClickForwarder(DetailsPanel panel, int index, int subIndex, long id) {
        super();
        this.panel = panel;
        this.index = index;
        this.subIndex = subIndex;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        panel.host.playItem(index, subIndex, id);
    }

    public final int subIndex;
    public final long id;
}
