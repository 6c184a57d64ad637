/*
 * Routes clicks for several screens through one listener class. The int given at construction
 * picks a switch branch, and that branch casts the stored target to the type it expects. A
 * mismatched kind and target fail with ClassCastException only when the view is clicked.
 */
package unnamed;

import android.view.View;

import androidx.media3.ui.PlayerControlView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.valterel.code.CategoryOrderActivity;
import com.valterel.code.PlayerActivity;
import com.valterel.yt.YtActivity;

import java.util.regex.Pattern;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Fixed at construction; it picks which branch of onClick runs and therefore what type target
     * must be.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                BrowseCard browseCard = (BrowseCard) this.target;
                // A card with no current item ignores the click, so an empty slot never reports a
                // position to its host.
                if (browseCard.currentItem != null) {
                    browseCard.host.onItemSelected(browseCard.position);
                    return;
                }
                return;
            case 1:
                // static read kept for class initialization
                int categoryFlag = CategoryOrderActivity.classFlag;
                ((CategoryOrderActivity) this.target).finish();
                return;
            case 2:
                // Reaches the player through the panel's host callback and asks it to handle back
                // navigation, so the click acts like the back key.
                PlayerControlCallback host = ((DetailsPanel) this.target).host;
                // static read kept for class initialization
                Pattern pattern = PlayerActivity.episodePattern;
                ((PlayerActivity) host.player).handleBackNavigation();
                return;
            case 3:
                ((ThemedDialogBuilder) this.target).dialog.dismiss();
                return;
            case 4:
                throw new UnsupportedOperationException("MaterialDatePicker internal");
            case 5:
                throw new UnsupportedOperationException("PlayerControlView internal");
            case 6:
                ((TaskRunner) this.target).run();
                return;
            default:
                // static read kept for class initialization
                Object[][] table = YtActivity.SECTIONS;
                ((TaskRunnable) this.target).run();
                return;
        }
    }
}
