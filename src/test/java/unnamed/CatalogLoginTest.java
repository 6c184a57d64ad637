/*
 * Calls CatalogUtil.downloadCatalog directly with a known and an unknown activation code and
 * checks the returned CatalogData. The known code must give status 1 with a hash, three
 * categories, films and series; the unknown code must give status 0 with a message. The panel URL
 * is set once for the class.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Code-mode login after the licence check: the catalogue comes from the panel stand-in through CatalogUtil. */
@RunWith(RobolectricTestRunner.class)
public class CatalogLoginTest {
    @BeforeClass
    public static void panel() {
        TestPanel.url();
    }

    private CatalogData download(String code, long[] progress) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppState.activationCode = code;
        // The catalogue goes under the app's files directory, and the test expects
        // CallbackDispatcher to leave the downloaded byte count in progress[0], the caller's
        // array.
        return CatalogUtil.downloadCatalog(AppState.getLoginUrl(), context.getFilesDir(), new CallbackDispatcher(progress, 0));
    }

    @Test
    public void knownCodeGivesTheCatalogue() throws Exception {
        long[] progress = new long[1];
        CatalogData data = download("123456", progress);
        // Each test ends the cache writer it was given: it is committed after a good download and
        // rolled back after a refused one.
        data.cacheWriter.commit();
        assertEquals(1, data.status);
        assertFalse(data.hash.isEmpty());
        assertEquals(3, data.categories.size());
        assertEquals("News", data.categories.get(0).name);
        assertEquals(2, data.categories.get(0).subItems.size());
        assertFalse(data.movies.isEmpty());
        assertFalse(data.series.isEmpty());
        assertTrue("progress is reported in bytes", progress[0] > 0);
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        CatalogData data = download("999", new long[1]);
        data.cacheWriter.rollback();
        assertEquals(0, data.status);
        assertFalse(data.msg.isEmpty());
    }
}
