/*
 * Opens the classic home with the menu key and goes through settings, category order and live to
 * the intent that opens CategoryOrderActivity with MODE 0. The test then builds that screen from
 * the intent, moves the first row down, and checks the in-memory list, the saved preference and
 * AppState.getOrderedCategories.
 */
package com.valterel.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import com.golden8k.iptv.car.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppState;
import unnamed.TestSession;
import unnamed.TestUi;

/** Settings > category order > live: moving a row saves the new order, which the lists then follow. */
@RunWith(RobolectricTestRunner.class)
public class CategoryOrderTest {
    @Test
    public void moveDownSavesTheOrder() throws Exception {
        TestSession.codeLogin();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestUi.clearStarted(home);
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(TestUi.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.settings_order)));
        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue(TestUi.clickText(pick.getWindow().getDecorView(), home.getString(R.string.order_pick_live)));
        Intent open = TestUi.started(home, CategoryOrderActivity.class);
        assertNotNull(open);
        assertEquals(0, open.getIntExtra("MODE", -1));

        CategoryOrderActivity order = Robolectric.buildActivity(CategoryOrderActivity.class, open).setup().get();
        // The code session supplies three live categories with News first. Next, child 2 of the
        // first row is clicked as its move-down control.
        assertEquals(3, order.categories.size());
        assertEquals("News", order.categories.get(0).name);
        ((ViewGroup) order.listView.getChildAt(0)).getChildAt(2).performClick();
        TestUi.idle();
        assertEquals("Sports", order.categories.get(0).name);
        assertEquals("News", order.categories.get(1).name);
        // The order is saved as comma-separated ids under cat_order_ plus the mode. Sports (id 2)
        // now precedes News (id 1), with 3 unchanged, which gives "2,1,3".
        assertEquals("2,1,3", AppState.prefs.getString("cat_order_0", null));
        // getOrderedCategories applies the saved order to AppState.allItems, so lists built from
        // it also put Sports first.
        assertEquals("Sports", ((unnamed.Category) AppState.getOrderedCategories(0, AppState.allItems).get(0)).name);
    }
}
