/*
 * Starts PlayerActivity from the home screen when a view is clicked, passing a fixed mode and
 * category id as intent extras, plus a hint string for a few known category ids.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valterel.code.HomeActivityV2;
import com.valterel.code.PlayerActivity;

public final class PlayerLaunchListener implements View.OnClickListener {
    public final HomeActivityV2 activity;
    /**
     * Sent unchanged as INITIAL_MODE.
     */
    public final int mode;
    /**
     * Sent as INITIAL_CAT_ID and also used to pick the hint.
     */
    public final int categoryId;

    public PlayerLaunchListener(HomeActivityV2 homeActivityV2, int i, int i2) {
        this.activity = homeActivityV2;
        this.mode = i;
        this.categoryId = i2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomeActivityV2 ctx = this.activity;
        int i = HomeActivityV2.DEFAULT_MODE;
        ctx.getClass();
        Intent intent = new Intent(ctx, (Class<?>) PlayerActivity.class);
        intent.putExtra("INITIAL_MODE", this.mode);
        int i2 = this.categoryId;
        intent.putExtra("INITIAL_CAT_ID", i2);
        String str = null;
        // Six category ids map to fixed hint strings; for example, 121 sends "HBO". Any other id
        // leaves INITIAL_CAT_HINT out of the intent entirely rather than sending null.
        if (i2 == 78) {
            str = "NETFLIX|نتفلكس";
        } else if (i2 == 123) {
            str = "SHAHID|شاهد";
        } else if (i2 == 121) {
            str = "HBO";
        } else if (i2 == 124) {
            str = "APPLE";
        } else if (i2 == 9342) {
            str = "AMAZON|PRIME";
        } else if (i2 == 12001) {
            str = "TOD";
        }
        if (str != null) {
            intent.putExtra("INITIAL_CAT_HINT", str);
        }
        ctx.startActivity(intent);
    }
}
