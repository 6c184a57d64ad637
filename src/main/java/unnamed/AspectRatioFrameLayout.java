/*
 * FrameLayout whose height is forced from its measured width: kind 0 gives a 16:9 landscape box
 * and any other kind gives a 2:3 portrait box.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout {
    public final int kind;

    public AspectRatioFrameLayout(Context context, int i) {
        super(context);
        this.kind = i;
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        switch (this.kind) {
            case 0:
                // Integer division rounds down, so a 1080 px wide spec gives 1080*9/16 = 607 px,
                // passed as an exact height.
                super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(((View.MeasureSpec.getSize(i) * 9) / 16) + 0, View.MeasureSpec.EXACTLY));
                return;
            default:
                // A 400 px width gives 400*3/2 = 600 px height.
                super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(((View.MeasureSpec.getSize(i) * 3) / 2) + 0, View.MeasureSpec.EXACTLY));
                return;
        }
    }
}
