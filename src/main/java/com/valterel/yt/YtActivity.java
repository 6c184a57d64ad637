/*
 * Shows YouTube sections as a row of chips above a paged video grid. A chip or a search creates a
 * FeedLoader in currentRequest and calls loadPage, which clears the grid, increments requestId and
 * queues a BackgroundLoadTask on the single-thread loadExecutor. Scrolling calls loadMore, which
 * queues a ResultDispatchTask with the unchanged requestId once the last visible item is within
 * two rows of the end. Each task receives the requestId value current when it was queued, and
 * onDestroy increments it once more. The chosen section index is stored in preferences and
 * restored on the next create.
 */
package com.valterel.yt;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.golden8k.iptv.car.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.EngineHelper;
import unnamed.ResultDispatchTask;
import unnamed.CallbackDispatcher;
import unnamed.AppHelper;
import unnamed.ResultCallback2;
import unnamed.SuggestionSearchTask;
import unnamed.YtClickListener;
import unnamed.BackgroundLoadTask;
import unnamed.VideoAdapter;
import unnamed.FeedLoader;

/**
 * YouTube browser screen: a row of section chips above a video grid whose
 * span count follows the screen width.
 */
public class YtActivity extends Activity {

    // Minimum card width in dp per grid column.
    private static final int GRID_SPAN_MIN_DP = 230;

    // Sections: label, kind (0 = feed, 1 = query, 2 = local history),
    // feed key or query text.
    public static final Object[][] SECTIONS = {
            {R.string.yt_sec_live, 1, "\u0628\u062b \u0645\u0628\u0627\u0634\u0631"},                                     // بث مباشر
            {R.string.yt_sec_news, 1, "\u0623\u062e\u0628\u0627\u0631 \u0627\u0644\u064a\u0648\u0645"},                 // أخبار اليوم
            {R.string.yt_sec_sports, 1, "\u0645\u0644\u062e\u0635 \u0645\u0628\u0627\u0631\u0627\u0629"},               // ملخص مباراة
            {R.string.yt_sec_music, 1, "\u0623\u063a\u0627\u0646\u064a \u0639\u0631\u0628\u064a\u0629 \u062c\u062f\u064a\u062f\u0629"}, // أغاني عربية جديدة
            {R.string.yt_sec_kids, 1, "\u0643\u0631\u062a\u0648\u0646 \u0623\u0637\u0641\u0627\u0644"},                 // كرتون أطفال
            {R.string.yt_sec_series, 1, "\u0645\u0633\u0644\u0633\u0644 \u0627\u0644\u062d\u0644\u0642\u0629 \u0627\u0644\u0623\u0648\u0644\u0649"}, // مسلسل الحلقة الأولى
            {R.string.yt_sec_docs, 1, "\u0641\u064a\u0644\u0645 \u0648\u062b\u0627\u0626\u0642\u064a"},                 // فيلم وثائقي
            {R.string.yt_sec_quran, 1, "\u0627\u0644\u0642\u0631\u0622\u0646 \u0627\u0644\u0643\u0631\u064a\u0645 \u062a\u0644\u0627\u0648\u0629"}, // القرآن الكريم تلاوة
            {R.string.yt_sec_cooking, 1, "\u0648\u0635\u0641\u0627\u062a \u0637\u0628\u062e"},                          // وصفات طبخ
            {R.string.yt_sec_gaming, 0, "trending_gaming"},
            {R.string.yt_sec_history, 2, ""},               // kind 2 = local list
    };

    /**
     * With a single thread, a first-page load and any follow-up page loads run one at a time in
     * the order they were queued.
     */
    public final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SharedPreferences prefs;
    public RecyclerView recyclerView;
    public View loadingView;
    public View messageBox;
    public TextView messageText;
    public View messageButtons;
    public TextView headingView;
    public View retryButton;
    public SuggestionSearchTask pendingAction;
    public VideoAdapter adapter;
    public GridLayoutManager layoutManager;
    /**
     * Describes the active section or search; loadMore reads its hasMore flag and loadPage passes
     * it to the background task.
     */
    public FeedLoader currentRequest;
    /**
     * Not changed by search, so back from search results returns to this section.
     */
    public int selectedTab;
    /**
     * Set by loadMore before it queues a task and cleared by loadPage; while true, scroll events
     * queue nothing more.
     */
    public boolean loadingMore;
    public boolean endReached;
    public final ArrayList<TextView> tabViews = new ArrayList<>();
    /**
     * False until the first onResume, which lets onResume tell the first resume after onCreate
     * from later returns.
     */
    public boolean resumed;
    /**
     * Incremented by loadPage and onDestroy; loadMore reuses the current value, so follow-up pages
     * carry the id of the list they extend.
     */
    public int requestId;
    /**
     * Non-null only while search results are shown; selectTab clears it, while onBackPressed and
     * onResume test it.
     */
    public String searchQuery;
    /**
     * Unlike searchQuery, selectTab does not clear this, so the last search text stays after
     * leaving results.
     */
    public String lastQuery = "";

    /** Span count from the screen width in dp, between 2 and 6. */
    public final int spanCount() {
        // Example: 1920 px at density 2 is 960 dp, 960 / 230 = 4.17, so 4 columns; a 360 dp phone
        // gives 1, raised to 2; 2560 dp would give 11, capped at 6.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float dp = dm.widthPixels / dm.density;
        return Math.max(2, Math.min(6, (int) (dp / GRID_SPAN_MIN_DP)));
    }

    /** Selects section {@code index}: new feed request, tab highlight reset. */
    public final void selectTab(int index) {
        selectedTab = index;
        // Leaving search mode here is what lets onBackPressed and onResume treat the screen as a
        // section again.
        searchQuery = null;
        headingView.setVisibility(View.GONE);
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
        // Saved under "tab" so onCreate can reopen this section.
        prefs.edit().putInt("tab", index).apply();
        int kind = (int) SECTIONS[index][1];
        String feedKey = (String) SECTIONS[index][2];
        // Search passes true as the third argument where sections pass false; the last argument is
        // true only for the first section.
        currentRequest = new FeedLoader(feedKey, kind, false, index == 0);
        loadPage();
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(AppHelper.wrapLocale(base, Float.MAX_VALUE));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_main);
        // These preferences hold only the "tab" key in this class.
        prefs = getSharedPreferences("yt_ui", MODE_PRIVATE);
        recyclerView = (RecyclerView) findViewById(R.id.grid);
        loadingView = (View) findViewById(R.id.loading);
        messageBox = (View) findViewById(R.id.message_box);
        messageButtons = (View) findViewById(R.id.message_buttons);
        messageText = (TextView) findViewById(R.id.message);
        headingView = (TextView) findViewById(R.id.heading);
        retryButton = (View) findViewById(R.id.btn_retry);

        adapter = new VideoAdapter(new CallbackDispatcher(this, 26));

        layoutManager = new GridLayoutManager(this, spanCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Every scroll event calls loadMore; that method decides on its own whether a
                // fetch is due.
                loadMore();
            }
        });

        // Section chips.
        LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
        // Chips are added in SECTIONS order, so the index in tabViews equals the section index
        // that selectTab and onBackPressed use.
        for (int i = 0; i < SECTIONS.length; i++) {
            final int index = i;
            TextView chip = new TextView(this);
            chip.setText((int) SECTIONS[i][0]);
            chip.setTextColor(getColorStateList(R.color.yt_chip_text));
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            chip.setBackgroundResource(R.drawable.yt_chip_bg);
            chip.setPadding(dpToPx(18), dpToPx(8), dpToPx(18), dpToPx(8));
            // Focusable so the chips can be reached with key navigation, not only by touch.
            chip.setFocusable(true);
            chip.setClickable(true);
            chip.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(dpToPx(10));
            tabs.addView(chip, lp);
            tabViews.add(chip);
        }

        findViewById(R.id.btn_search).setOnClickListener(new YtClickListener(this, 0));
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadPage();
            }
        });

        // Clamps a stored index that may no longer fit: with 11 sections, a stored 15 becomes 10
        // and a negative value becomes 0.
        int startTab = Math.max(0, Math.min(SECTIONS.length - 1, prefs.getInt("tab", 0)));
        selectTab(startTab);
        // Focus the restored chip.
        tabViews.get(startTab).post(new Runnable() {
            public void run() {
                // Posted to the chip, so focus is requested later from the queue rather than
                // during onCreate.
                tabViews.get(startTab).requestFocus();
            }
        });

        // Start the engine update.
        EngineHelper.startEngineUpdate(this, new ResultCallback2(this, 2));
    }

    public final void loadPage() {
        // Example: with requestId at 3, this load gets 4; a loadMore task queued earlier still
        // carries 3.
        final int id = ++requestId;
        final FeedLoader req = currentRequest;
        // Paging flags reset because the new list starts from its first page.
        loadingMore = false;
        endReached = false;
        adapter.items.clear();
        adapter.items.addAll(Collections.EMPTY_LIST);
        adapter.notifyDataSetChanged();
        messageBox.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // Show "preparing engine" while the engine is not loaded yet.
        final boolean preparing = req.kind != 2
                && AppHelper.engineVersion < 0;

        // History, kind 2, is read locally, so the preparing heading appears only for kinds that
        // use the engine.
        if (preparing) {
            headingView.setText(R.string.yt_preparing);
            headingView.setVisibility(View.VISIBLE);
        }

        // The task receives the request, its id and the preparing flag; the grid stays empty with
        // the loading view shown until then.
        loadExecutor.execute(new BackgroundLoadTask(this, req, id, preparing, 1));
    }

    public final void search(String query) {
        // selectedTab is left unchanged so back can return to the section that was open.
        searchQuery = query;
        lastQuery = query;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(false);
        }
        headingView.setText(getString(R.string.yt_search_title, query));
        headingView.setVisibility(View.VISIBLE);
        // Kind 1 marks a query request, the same kind the query sections in SECTIONS use.
        currentRequest = new FeedLoader(query, 1, true, false);
        loadPage();
    }

    /** Pager trigger: fetch the next page when approaching the grid end. */
    public final void loadMore() {
        if (loadingMore || endReached || currentRequest == null
                || !currentRequest.hasMore) {
            return;
        }
        int last = layoutManager.findLastVisibleItemPosition();
        // Example: 40 items with 4 columns give 40 − 8 = 32, so nothing is fetched until the last
        // visible position reaches 32.
        if (last < adapter.items.size() - layoutManager.getSpanCount() * 2) {
            return;
        }
        // Set before queuing, so further scroll events return at the first check instead of
        // queuing duplicate page loads.
        loadingMore = true;
        final int id = requestId;
        final FeedLoader req = currentRequest;
        loadExecutor.execute(new ResultDispatchTask(this, req, id, 5));
    }

    public final int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 18 dp at density 2.625 is 47.25, plus 0.5 is
        // 47.75, truncated to 47.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public final void onBackPressed() {
        if (searchQuery != null) {
            // Reselecting the remembered section clears searchQuery and reloads that section's
            // feed.
            selectTab(selectedTab);
            tabViews.get(selectedTab).requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the column count is recomputed; the loaded items stay in the adapter.
        layoutManager.setSpanCount(spanCount());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The increment leaves every queued task holding an older id; shutdownNow then interrupts
        // running tasks and drops the queued ones.
        requestId++;
        loadExecutor.shutdownNow();
        ioExecutor.shutdownNow();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The History list (kind 2) may have changed while away: reload it.
        if (!resumed) {
            // The first resume follows onCreate, which already loaded the restored tab, so nothing
            // is reloaded.
            resumed = true;
        } else if (searchQuery == null && currentRequest != null
                && currentRequest.kind == 2) {
            loadPage();
        } else {
            // Other screens are only rebound from the adapter's current items, without a new
            // fetch.
            adapter.notifyDataSetChanged();
        }
    }


}
