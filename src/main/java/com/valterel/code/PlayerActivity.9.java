package com.valterel.code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.ui.PlayerView;
import com.golden8k.iptv.car.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import unnamed.ActivityListener;
import unnamed.ActivityTextWatcher;
import unnamed.AppState;
import unnamed.BrowseCard;
import unnamed.CatalogUtil;
import unnamed.CategoryAdapter;
import unnamed.ChannelListAdapter;
import unnamed.ChannelLongClickListener;
import unnamed.ClickHandler;
import unnamed.ControlsAutoHideListener;
import unnamed.DataObserver;
import unnamed.EditorActionHandler;
import unnamed.EngineHelper;
import unnamed.FocusChangeHandler;
import unnamed.FocusStyler;
import unnamed.LayoutChangeListener;
import unnamed.PlayerActivityTask;
import unnamed.PlayerControlCallback;
import unnamed.PlayerGestureListener;
import unnamed.PlayerItemClickListener;
import unnamed.PlayerItemClickListener2;
import unnamed.PlayerItemSelectedListener;
import unnamed.PlayerKeyListener;
import unnamed.PlayerKeyListener2;
import unnamed.PlayerSeekBarListener;
import unnamed.PlayerTouchListener;
import unnamed.PlayerTouchToggle;
import unnamed.RemoteServer;
import unnamed.ScrollStateHandler;

@OptIn(markerClass = UnstableApi.class)
public class PlayerActivity extends Activity implements View.OnKeyListener, ActivityListener {

    public static String seasonTitleFormat = "Season %1$d"; // overridden by R.string.season_n
    public int currentIndex;
    public ChannelListAdapter carouselAdapter;
    public ListView categoryList;  // zap list
    public ListView channelListView;  // 小分类
    public ImageView operationBg;
    public TextView aspectButton;
    public ImageView operationPercent;
    public int mMaxVolume;
    public int subCategoryIndex;
    public GestureDetector gestureDetector;
    public int zapIndex;
    public View zapOverlay;
    public int focusedChannelIndex;
    public EditText searchInput;
    public View btnBackPlayer;
    public SurfaceView subtitleSurface2;
    public TextView hintView2;
    public ImageView thumbnailView;
    public ProgressBar loadingBar2;
    public TextView infoText;
    public TextView clockText;
    public SeekBar seekBar;
    public TextView positionLabel;
    public TextView audioText;
    public int channelIndex;
    public TextView actorsText;
    public ImageView forwardIcon;
    public ImageView castView;
    public TextView genreText;
    public boolean isActive;
    public CategoryAdapter channelAdapter;
    public TextView channelNameText;
    public TextView clockView;
    public TextView castText;
    public ImageView channelIcon;
    public int seasonIndex;
    public TextView directorText;
    public TextView durationLabel;
    public LinearLayout bottomBar;
    public TextView bufferText;
    public ProgressBar epgProgressBar;
    public TextView ageText;
    public TextView epgStartCurrentText;
    public LinearLayout epgBar;
    public AudioManager audioManager;
    public ViewGroup controlsContainer;
    public View volumeBrightnessView;
    public ListView channelList;  // 大分类
    public TextView errorText;
    public LinearLayout controlsBar;
    public ListView groupList;
    public TextView channelLabel;
    public TextView aspectLabel;
    public TextView episodeLabel;
    public BrowseCard mediaSession;
    public View bufferOverlay;
    public View overlayView2;
    public PlayerView exoPlayerView;
    public SurfaceView videoSurface;
    public CategoryAdapter catAdapter;
    public ChannelListAdapter channelAdapter2;
    public GridView gridView;
    public CategoryAdapter actionContainer;
    public LinearLayout bottomBar2;
    public String currentTitle;
    public FrameLayout frameContainer;
    public SimpleDateFormat timeFormat;
    public LinearLayout bottomBar3;
    public TextView hintText;
    public View carBottomBar;
    public View bottomPanel;
    public View browseView;
    public ImageView carFavButton;
    /**
     * These lists are final because the adapters built in onCreate hold these same instances.
     * Replacing a field would leave an adapter on the old list.
     */
    public final ArrayList catItems = new ArrayList<>();
    public final ArrayList channelItems = new ArrayList<>();
    public boolean isCompleted = false;
    public final ArrayList groupItems = new ArrayList<>();
    public final ArrayList gridItems = new ArrayList<>();
    public long fallbackPositionMs = 0L;
    /**
     * Starts as -1 and is overwritten from the audio service in onCreate.
     */
    public int mVolume = -1;
    /**
     * Starts as -1, but onCreate sets it to 0.5.
     */
    public float mBrightness = -1.0F;
    public int audioTrackIndex = -1;
    public int categoryId = -1;
    public int initialCatId = -1;
    public boolean controlsVisible = false;
    public int initialHistoryChnId = -1;
    public boolean hasError = false;
    public String currentSourceUrl = null;
    public int initialVodId = -1;
    public int lastPlayerState = -1;
    public boolean hasOpenItem = false;
    public boolean hasInitialCat = false;
    public long lastBackPressTime = 0L;
    public boolean autoAdvance = false;
    /**
     * The int passed to each PlayerItemClickListener2 (0 to 3) picks which list it serves. They
     * are attached to the category list, subcategory list, season list and channel grid in
     * onCreate.
     */
    public final PlayerControlCallback playerListener = new PlayerControlCallback(this);
    public long lastActionTime = 0L;
    public final PlayerItemClickListener2 catClickListener = new PlayerItemClickListener2(this, 0);
    public final PlayerItemClickListener2 onClickTask = new PlayerItemClickListener2(this, 1);
    public final PlayerItemClickListener2 onLongClickTask = new PlayerItemClickListener2(this, 2);
    public final PlayerItemClickListener2 chnClickListener = new PlayerItemClickListener2(this, 3);

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        // When this redirects, onCreate stops before setContentView. No view field is assigned and
        // no listener is attached.
        if (CatalogUtil.redirectIfNotVerified(this)) return;

        if (EngineHelper.isLiteMode(this)) getWindow().setWindowAnimations(0);
        RemoteServer.init(this);
        // A static shared by every instance, so the most recent onCreate sets it for all of them.
        // The inline default applies only until the first onCreate runs.
        seasonTitleFormat = getString(R.string.season_n);
        setContentView(R.layout.activity_player);

        hintText = (TextView) findViewById(R.id.textlog);
        gestureDetector = new GestureDetector(this, new PlayerGestureListener(this));
        timeFormat = new java.text.SimpleDateFormat("HH:mm");
        volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
        operationPercent = (ImageView) findViewById(R.id.operation_percent);
        operationBg = (ImageView) findViewById(R.id.operation_bg);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mBrightness = 0.5f;
        // This must come before the column widths and the browse card width below, which read
        // AppState.screenWidth.
        AppState.screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        bottomBar2 = (LinearLayout) findViewById(R.id.popupwin);
        bottomBar3 = (LinearLayout) findViewById(R.id.pop_channels);
        channelList = (ListView) findViewById(R.id.cat_list);
        channelListView = (ListView) findViewById(R.id.subcat_list);
        AppState.loadFavorites();

        frameContainer = (FrameLayout) findViewById(R.id.mini_preview);
        bufferOverlay = findViewById(R.id.mini_video);
        errorText = (TextView) findViewById(R.id.mini_channel_name);
        View miniPipBtn = (TextView) findViewById(R.id.mini_pip_btn);
        if (miniPipBtn != null) {
            miniPipBtn.setOnClickListener(new ClickHandler(this, 0));
        }
        AppState.loadWatchHistory();
        groupList = (ListView) findViewById(R.id.season_list);
        gridView = (GridView) findViewById(R.id.chn_list);
        // If the season list's parent is not a LinearLayout, the whole header and grid wrapper
        // block is skipped. channelLabel, audioText, searchInput, infoText, controlsBar,
        // episodeLabel, aspectLabel and mediaSession then stay null.
        ViewGroup seasonParent = (ViewGroup) groupList.getParent();
        LinearLayout seasonLayout = (seasonParent instanceof LinearLayout) ? (LinearLayout) seasonParent : null;
        if (seasonLayout != null) {
            float density = getResources().getDisplayMetrics().density;

            // --- Header: back + divider + channelLabel + back-to-seasons + search + info ---
            LinearLayout seasonSplit = new LinearLayout(this);
            seasonSplit.setOrientation(LinearLayout.HORIZONTAL);
            seasonSplit.setGravity(android.view.Gravity.CENTER_VERTICAL);
            // dp to px, e.g. at density 2.0 this gives 16 px horizontal and 12 px vertical.
            int seasonHdrHPad = (int)(8 * density);
            int seasonHdrVPad = (int)(6 * density);
            seasonSplit.setPadding(seasonHdrHPad, seasonHdrVPad, seasonHdrHPad, seasonHdrVPad);
            seasonSplit.setBackground(null);

            // Back button (◀)
            TextView seasonBackBtn = new TextView(this);
            LinearLayout.LayoutParams _sbAdapter = new LinearLayout.LayoutParams(
                    (int)(36 * density), (int)(32 * density));
            _sbAdapter.setMarginEnd(seasonHdrHPad);
            seasonBackBtn.setLayoutParams(_sbAdapter);
            seasonBackBtn.setGravity(android.view.Gravity.CENTER);
            seasonBackBtn.setText("◀");
            seasonBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            seasonBackBtn.setTextColor(Color.WHITE);
            seasonBackBtn.setClickable(true);
            seasonBackBtn.setFocusable(true);
            seasonBackBtn.setOnClickListener(new ClickHandler(this, 2));

            seasonBackBtn.setOnFocusChangeListener(new FocusStyler(density, seasonBackBtn));
            seasonSplit.addView(seasonBackBtn);

            // Vertical separator left of channelLabel
            View headerDivider = new View(this);
            LinearLayout.LayoutParams _divLp = new LinearLayout.LayoutParams(
                    (int)(1 * density), (int)(24 * density));
            _divLp.setMarginEnd((int)(10 * density));
            headerDivider.setLayoutParams(_divLp);
            headerDivider.setBackgroundColor(0x33FFFFFF); // rgba(255,255,255,0.2)
            seasonSplit.addView(headerDivider);
            channelLabel = new TextView(this);
            // -2 is WRAP_CONTENT and -1 is MATCH_PARENT, as in the other layout params here.
            LinearLayout.LayoutParams _greenBlue = new LinearLayout.LayoutParams(-2, -2);
            _greenBlue.setMarginEnd((int)(18 * density));
            channelLabel.setLayoutParams(_greenBlue);
            channelLabel.setTextColor(0xFFFFFFFF);
            channelLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            channelLabel.setTypeface(channelLabel.getTypeface(), Typeface.BOLD);
            channelLabel.setMaxLines(1);
            seasonSplit.addView(channelLabel);

            // Back-to-seasons button, hidden by default
            audioText = new TextView(this);
            LinearLayout.LayoutParams _backBtnLp = new LinearLayout.LayoutParams(-2, (int)(32 * density));
            _backBtnLp.setMarginEnd(seasonHdrHPad);
            audioText.setLayoutParams(_backBtnLp);
            audioText.setGravity(android.view.Gravity.CENTER);
            audioText.setPadding((int)(10 * density), 0, (int)(10 * density), 0);
            audioText.setText(getString(R.string.back_to_seasons));
            audioText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            audioText.setTextColor(0xFFFFFFFF);
            audioText.setClickable(true);
            audioText.setFocusable(true);
            audioText.setVisibility(View.GONE);
            audioText.setOnClickListener(new ClickHandler(this, 3));

            // Starts GONE. Its text and click handler are set now so that showing it later needs
            // only a visibility change.
            audioText.setOnFocusChangeListener(new FocusStyler(this, density, 0));
            seasonSplit.addView(audioText);

            // Search icon
            TextView searchIcon = new TextView(this);
            LinearLayout.LayoutParams _chLp = new LinearLayout.LayoutParams(
                    (int)(32 * density), (int)(32 * density));
            _chLp.setMarginEnd(seasonHdrVPad);
            searchIcon.setLayoutParams(_chLp);
            searchIcon.setGravity(android.view.Gravity.CENTER);
            searchIcon.setText("🔍");
            searchIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            searchIcon.setFocusable(false);
            seasonSplit.addView(searchIcon);

            // Search input
            final boolean kidsMode = EngineHelper.isKidsModeOn();
            searchInput = new EditText(this);
            LinearLayout.LayoutParams _hintLp = new LinearLayout.LayoutParams(
                    0, (int)(34 * density), 1);
            searchInput.setLayoutParams(_hintLp);
            android.graphics.drawable.GradientDrawable _searchBg = new android.graphics.drawable.GradientDrawable();
            _searchBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            _searchBg.setCornerRadius(10 * density);
            _searchBg.setColor(0xFF1C2028);
            _searchBg.setStroke((int)(1 * density), 0xFF2A2F38);
            searchInput.setBackground(_searchBg);
            searchInput.setHint(getString(R.string.search_hint));
            searchInput.setHintTextColor(0x80FFFFFF);
            searchInput.setTextColor(0xFFFFFFFF);
            searchInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            searchInput.setPadding((int)(14 * density), 0, (int)(14 * density), 0);
            searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
            searchInput.setMaxLines(1);
            searchInput.setSingleLine(true);

            searchInput.setOnFocusChangeListener(new FocusStyler(this, density, 1));
            seasonSplit.addView(searchInput);

            if (kidsMode) { searchIcon.setVisibility(View.GONE); searchInput.setVisibility(View.GONE); }

            searchInput.setOnKeyListener(new PlayerKeyListener2(this, 0));

            // Inline info badge, right of search box
            infoText = new TextView(this);
            LinearLayout.LayoutParams _infoLp = new LinearLayout.LayoutParams(-2, -2);
            _infoLp.setMarginStart(seasonHdrHPad);
            _infoLp.setMarginEnd((int)(2 * density));
            infoText.setLayoutParams(_infoLp);
            android.graphics.drawable.GradientDrawable _infoBg = new android.graphics.drawable.GradientDrawable();
            _infoBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            _infoBg.setCornerRadius(10 * density);
            _infoBg.setColor(0x22FFD700); // translucent gold tint
            infoText.setBackground(_infoBg);
            infoText.setTextColor(0xFFFFD700); // gold/yellow
            infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            infoText.setPadding(seasonHdrHPad, (int)(2 * density), seasonHdrHPad, (int)(2 * density));
            infoText.setVisibility(View.GONE);
            infoText.setFocusable(false);
            seasonSplit.addView(infoText);

            // Wrap GridView in a vertical container: [episode/aspect row | grid]
            int grIdx = seasonLayout.indexOfChild(gridView);
            LinearLayout wrapper = new LinearLayout(this);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1f));

            // Height 0 with weight 1 inside the vertical wrapper makes the grid fill the space
            // below the episode/aspect row.
            LinearLayout.LayoutParams gridLp = new LinearLayout.LayoutParams(-1, 0, 1f);
            gridView.setLayoutParams(gridLp);
            // The grid must be detached first, because a view that still has a parent cannot be
            // added to the wrapper.
            seasonLayout.removeView(gridView);

            // Add seasonSplit as left zone of the existing browse_header
            LinearLayout header = (LinearLayout) findViewById(R.id.browse_header);
            // Index 0 puts the header zone before any existing children of browse_header. Width 0
            // with weight 1 gives it the remaining width.
            header.addView(seasonSplit, 0,
                    new LinearLayout.LayoutParams(0, -2, 1f));

            // Episode/aspect row
            controlsBar = new LinearLayout(this);
            controlsBar.setOrientation(LinearLayout.HORIZONTAL);
            controlsBar.setGravity(android.view.Gravity.CENTER_VERTICAL);
            controlsBar.setPadding((int)(10 * density), (int)(6 * density),
                    (int)(10 * density), (int)(6 * density));
            episodeLabel = new TextView(this);
            episodeLabel.setTextColor(0xFFFFFFFF);
            episodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            episodeLabel.setTypeface(episodeLabel.getTypeface(), Typeface.BOLD);
            episodeLabel.setMaxLines(1);
            episodeLabel.setEllipsize(TextUtils.TruncateAt.END);
            controlsBar.addView(episodeLabel, new LinearLayout.LayoutParams(-2, -2, 0));
            // Aspect divider
            View aspectDivider = new View(this);
            LinearLayout.LayoutParams _aspDiv = new LinearLayout.LayoutParams(
                    (int)(1 * density), (int)(16 * density));
            _aspDiv.setMarginStart((int)(10 * density));
            _aspDiv.setMarginEnd((int)(10 * density));
            aspectDivider.setBackgroundColor(0x40FFFFFF);
            controlsBar.addView(aspectDivider, _aspDiv);
            aspectLabel = new TextView(this);
            aspectLabel.setTextColor(0x99FFFFFF);
            aspectLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            aspectLabel.setMaxLines(1);
            controlsBar.addView(aspectLabel);
            wrapper.addView(controlsBar);
            wrapper.addView(gridView);

            seasonLayout.addView(wrapper, grIdx);
        }

        // Column widths: category list capped at 260dp / 24% of screen width
        float sdpDensity = getResources().getDisplayMetrics().density;
        // E.g. density 2.0 on a 1920 px wide screen gives min(520, 460.8), so 460 px.
        int catPxW   = (int) Math.min(260 * sdpDensity, AppState.screenWidth * 0.24f);
        // The subcategory and season columns share this width, e.g. 360 px at density 2.0.
        int subPxW    = (int) (180 * sdpDensity);
        ViewGroup.LayoutParams catParams    = channelList.getLayoutParams();
        catParams.width = catPxW;
        channelList.setLayoutParams(catParams);
        ViewGroup.LayoutParams subParams     = channelListView.getLayoutParams();
        subParams.width  = subPxW;
        channelListView.setLayoutParams(subParams);
        ViewGroup.LayoutParams secondParams  = groupList.getLayoutParams();
        secondParams.width   = subPxW;
        groupList.setLayoutParams(secondParams);

        // Last child of the season panel fills the remaining width; then attach the browse card
        if (seasonLayout != null) {
            LinearLayout.LayoutParams _lf = new LinearLayout.LayoutParams(0, -1, 1f);
            // Read before the browse card is added, so the card never becomes the fill child. In
            // the non-car branch the card is appended after this child with a fixed width.
            View browseLeft = seasonLayout.getChildAt(seasonLayout.getChildCount() - 1);
            if (browseLeft != null) browseLeft.setLayoutParams(_lf);
            mediaSession = new BrowseCard(this, playerListener);
            // Car: insert into the last child at index 1; otherwise append to the season panel
            if (EngineHelper.isCarMode(this) && browseLeft instanceof ViewGroup) {
                // Car height scales with the UI scale, e.g. a scale of 1.5 gives round(258) = 258
                // px.
                int _ph = Math.round(CatalogUtil.getUiScale(this) * 172);
                ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(-1, _ph);
                int _pm = Math.round(CatalogUtil.getUiScale(this) * 8);
                lp.setMargins(_pm, 0, _pm, _pm);
                ((ViewGroup) browseLeft).addView(mediaSession.container, 1, lp);
            } else {
                // E.g. density 2.0 on a 1920 px wide screen gives min(660, 518.4), so 518 px.
                int pw = (int) Math.min(330 * sdpDensity, AppState.screenWidth * 0.27f);
                ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(pw, -1);
                lp.setMargins((int)(6 * sdpDensity), (int)(4 * sdpDensity), (int)(10 * sdpDensity), (int)(8 * sdpDensity));
                seasonLayout.addView(mediaSession.container, lp);
            }
        }

        // browse_hints 底部快捷键提示（仅 leanback 设备）
        LinearLayout hints = (LinearLayout) findViewById(R.id.browse_hints);
        // Hints are built only on leanback devices. On other devices browse_hints keeps its layout
        // visibility.
        if (hints != null && getPackageManager().hasSystemFeature(
                android.content.pm.PackageManager.FEATURE_LEANBACK)) {
            int[] keys;
            // Kids mode leaves out the favourite hint, so only two hints and one separator are
            // shown.
            if (EngineHelper.isKidsModeOn()) {
                keys = new int[]{R.string.browse_hint_ok, R.string.browse_hint_back};
            } else {
                keys = new int[]{R.string.browse_hint_ok,
                        R.string.browse_hint_fav, R.string.browse_hint_back};
            }
            final float d = getResources().getDisplayMetrics().density;
            for (int i = 0; i < keys.length; i++) {
                // A separator goes only between hints, so n hints get n - 1 separators.
                if (i > 0) {
                    View sep = new View(this);
                    LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(
                            (int)(1 * d), (int)(14 * d));
                    sp.setMargins((int)(18 * d), 0, (int)(18 * d), 0);
                    sep.setBackgroundColor(0x33FFFFFF);
                    hints.addView(sep, sp);
                }
                TextView t = new TextView(this);
                t.setText(keys[i]);
                t.setTextColor(0xB3FFFFFF);
                t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 12);
                hints.addView(t);
            }
            hints.setVisibility(View.VISIBLE);
        }

        getWindow().getDecorView().addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
        bottomBar2.getViewTreeObserver().addOnGlobalLayoutListener(new ControlsAutoHideListener(this));

        channelIcon = (ImageView) findViewById(R.id.channel_icon);
        // Clips the icon's drawing to its view outline.
        channelIcon.setClipToOutline(true);
        channelNameText = (TextView) findViewById(R.id.channel_name);
        castText = (TextView) findViewById(R.id.package_name);
        clockView = (TextView) findViewById(R.id.current_time);


        epgBar = (LinearLayout) findViewById(R.id.epg_bar);
        epgProgressBar = (ProgressBar) findViewById(R.id.epg_progressbar);
        epgStartCurrentText = (TextView) findViewById(R.id.epg_start_current);
        ageText = (TextView) findViewById(R.id.epg_start_next);
        bufferText = (TextView) findViewById(R.id.epg_current);
        directorText = (TextView) findViewById(R.id.epg_next);

        bottomBar = (LinearLayout) findViewById(R.id.vod_bar);
        durationLabel = (TextView) findViewById(R.id.vod_year);
        genreText = (TextView) findViewById(R.id.vod_genre);
        actorsText = (TextView) findViewById(R.id.vod_actors);

        controlsContainer = (ViewGroup) findViewById(R.id.rlPlayerContorls);
        positionLabel = (TextView) findViewById(R.id.tvVideoCurrent);
        clockText = (TextView) findViewById(R.id.tvVideoDuration);
        seekBar = (SeekBar) findViewById(R.id.sbPlayerProgress);
        castView = (ImageView) findViewById(R.id.btnPlay);
        forwardIcon = (ImageView) findViewById(R.id.btnPrev);
        thumbnailView = (ImageView) findViewById(R.id.btnNext);
        loadingBar2= (ProgressBar) findViewById(R.id.pbLoading);
        btnBackPlayer = findViewById(R.id.btnBackPlayer);
        if (btnBackPlayer != null) {
            btnBackPlayer.setOnClickListener(new ClickHandler(this, 4));
        }

        // Car-only 控制列样式与按钮
        if (EngineHelper.isCarMode(this)) {
            carBottomBar = findViewById(R.id.car_bottom);
            if (carBottomBar != null) {
                CatalogUtil.autoScaleView(controlsContainer);
                findViewById(R.id.car_top).setBackground(CatalogUtil.createRoundedDrawable(this, 0xC706080D, 28, 0x0FFFFFFF));
                carBottomBar.setBackground(CatalogUtil.createRoundedDrawable(this, 0xD106080D, 32, 0x0FFFFFFF));
                findViewById(R.id.car_top_tile).setBackground(CatalogUtil.createRoundedDrawable(this, 0xFF131B28, 14, 0x00000000));
                browseView = findViewById(R.id.car_top_live);
                browseView.setBackground(CatalogUtil.createRoundedDrawable(this, 0xFFFF4D5E, 14, 0x00000000));
                bottomPanel = findViewById(R.id.car_seek);

                // btnBackPlayer：胶囊背景 + ic_car_back 图标
                if (btnBackPlayer != null) {
                    // mutate() gives this use its own drawable state, so changes do not spread to
                    // other users of the same resource.
                    Drawable backArrow = getResources().getDrawable(
                            R.drawable.ic_car_back, getTheme()).mutate();
                    Drawable bgPill = CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 100, 0);
                    LayerDrawable layers = new LayerDrawable(new Drawable[]{bgPill, backArrow});
                    int pad = Math.round(15 * CatalogUtil.getUiScale(this));
                    // Insets layer 1, the arrow, on all sides so it sits inside the pill, e.g. 15
                    // px at UI scale 1.0.
                    layers.setLayerInset(1, pad, pad, pad, pad);
                    btnBackPlayer.setBackground(layers);
                }
                View btnAspectCar = findViewById(R.id.btnAspect);
                if (btnAspectCar != null) btnAspectCar.setBackground(CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 26, 0));
                View btnTracksCar = findViewById(R.id.btnTracks);
                if (btnTracksCar != null) btnTracksCar.setBackground(CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 26, 0));

                // btnChnlist + btnPrev + btnNext 胶囊背景
                View btnChnlist = findViewById(R.id.car_btn_list);
                btnChnlist.setBackground(CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 100, 0));
                forwardIcon.setBackground(CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 100, 0));
                thumbnailView.setBackground(CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 100, 0));
                castView.setBackground(CatalogUtil.createStateDrawable(this, 0xFF38D6F5, 0xFF7FE6FA, 100, 0));
                // 音量条与加减按钮
                findViewById(R.id.car_vol_box).setBackground(CatalogUtil.createRoundedDrawable(this, 0xFF1A2333, 32, 0));
                View volDown = findViewById(R.id.car_vol_down);
                View volUp = findViewById(R.id.car_vol_up);
                volDown.setBackground(CatalogUtil.createStateDrawable(this, 0x00000000, 0xFF2A3A52, 100, 0));
                volUp.setBackground(CatalogUtil.createStateDrawable(this, 0x00000000, 0xFF2A3A52, 100, 0));
                // 收藏按钮
                carFavButton = (ImageView) findViewById(R.id.car_btn_fav);
                carFavButton.setBackground(CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 100, 0));
                // In car mode these buttons get click handlers on top of the touch listeners
                // attached below.
                castView.setOnClickListener(new ClickHandler(this, 7));
                forwardIcon.setOnClickListener(new ClickHandler(this, 8));
                thumbnailView.setOnClickListener(new ClickHandler(this, 9));
                btnChnlist.setOnClickListener(new ClickHandler(this, 10));
                volDown.setOnClickListener(new ClickHandler(this, 11));
                volUp.setOnClickListener(new ClickHandler(this, 12));
                carFavButton.setOnClickListener(new ClickHandler(this, 13));
                gridView.setOnScrollListener(new ScrollStateHandler(this));
            }
        }

        // Touch controls
        controlsContainer.setOnTouchListener(new PlayerTouchListener(this, 0));
        castView.setOnTouchListener(new PlayerTouchToggle(this));
        forwardIcon.setOnTouchListener(new PlayerTouchListener(this, 1));
        thumbnailView.setOnTouchListener(new PlayerTouchListener(this, 2));

        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        // Routes the seek bar's key events to this activity's onKey.
        seekBar.setOnKeyListener(this);

        videoSurface = (SurfaceView) findViewById(R.id.sfVideoPlayer);
        subtitleSurface2 = (SurfaceView) this.findViewById(R.id.sfSubtitles);

        if (subtitleSurface2 != null) {
            // Places the subtitle surface above the video surface.
            subtitleSurface2.setZOrderMediaOverlay(true);
            // Transparent subtitle surface on top of the video
            subtitleSurface2.getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
        hintView2 = findViewById(R.id.btnTracks);
        if (hintView2 != null) {
            hintView2.setOnClickListener(new ClickHandler(this, 5));
        }
        aspectButton = (TextView) findViewById(R.id.btnAspect);
        if (aspectButton != null) {
            aspectButton.setOnClickListener(new ClickHandler(this, 1));
            // Called only when the layout has btnAspect.
            updateScaleButton();
        }

        overlayView2 = findViewById(R.id.video_handoff_cover);
        exoPlayerView = (PlayerView) findViewById(R.id.exo_view);

        // ── Intent extras (mode, catId, history, etc.) ───────────────
        int initialMode = getIntent().getIntExtra("INITIAL_MODE", 0);
        initialCatId = getIntent().getIntExtra("INITIAL_CAT_ID", -1);
        currentTitle = getIntent().getStringExtra("INITIAL_CAT_HINT");
        // Only positive ids count, so both 0 and -1 mean no initial category.
        hasInitialCat = initialCatId > 0;
        // controlsVisible holds the INITIAL_HISTORY extra, hasError holds INITIAL_FAVORITES and
        // lastPlayerState holds OPEN_ITEM_ID. Later code reads them with these meanings.
        controlsVisible = getIntent().getBooleanExtra("INITIAL_HISTORY", false);
        initialHistoryChnId = getIntent().getIntExtra("INITIAL_HISTORY_CHN_ID", -1);
        hasError = getIntent().getBooleanExtra("INITIAL_FAVORITES", false);
        currentSourceUrl = getIntent().getStringExtra("REMOTE_SEARCH");
        initialVodId = getIntent().getIntExtra("INITIAL_VOD_ID", -1);
        lastPlayerState = getIntent().getIntExtra("OPEN_ITEM_ID", -1);
        // Only positive ids count as an item to open.
        hasOpenItem = lastPlayerState > 0;

        // ── SharedPreferences cache ──
        if (AppState.prefs == null) {
            AppState.prefs = getSharedPreferences("user_info", MODE_PRIVATE);
            AppState.prefsEditor = AppState.prefs.edit();
        }

        // ── Activity recreate: resume last channel when no explicit target was given ──
        if (b != null && initialCatId <= 0 && !controlsVisible && initialHistoryChnId <= 0
                && !hasError && initialVodId <= 0) {
            int resumeChnId = AppState.prefs.getInt("player_resume_chn_id", -1);
            int resumeMode  = AppState.prefs.getInt("player_resume_mode", -1);
            // Both values must be stored. Mode 0 is valid, so the check is >= 0 for mode but > 0
            // for the channel id.
            if (resumeChnId > 0 && resumeMode >= 0) {
                // Turns the resume into the same state a history intent would set, so the auth
                // gate and the list load treat it alike.
                controlsVisible = true;
                initialHistoryChnId = resumeChnId;
                initialMode = resumeMode;
            }
        }

        // ── Auth-token gate: no hashKey + history intent → Login ──
        {
            // Both a null and an empty hashKey count as missing.
            boolean needsAuth = (AppState.hashKey == null || AppState.hashKey.isEmpty());
            // The history check comes first, so an intent with both a history channel and a VOD id
            // goes to login with the history extras only.
            if (needsAuth && controlsVisible && initialHistoryChnId > 0) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("INITIAL_MODE", initialMode);
                loginIntent.putExtra("INITIAL_HISTORY", true);
                loginIntent.putExtra("INITIAL_HISTORY_CHN_ID", initialHistoryChnId);
                startActivity(loginIntent);
                // finish() plus return skips all the adapter and listener setup below.
                finish();
                return;
            }
            // VOD deep-link without hashKey → Login
            if (needsAuth && initialVodId > 0) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                // A VOD deep link always goes to login with mode 1, whatever INITIAL_MODE was.
                loginIntent.putExtra("INITIAL_MODE", 1);
                loginIntent.putExtra("INITIAL_VOD_ID", initialVodId);
                startActivity(loginIntent);
                finish();
                return;
            }
        }

        // 载入初始模式的列表
        channelList.post(new PlayerActivityTask(this, initialMode, 1));
        channelList.setOnItemClickListener(catClickListener);
        channelList.setOnKeyListener(new PlayerKeyListener2(this, 1));
        channelListView.setOnItemClickListener(onClickTask);
        groupList.setOnItemClickListener(onLongClickTask);
        groupList.setOnItemSelectedListener(new PlayerItemSelectedListener(this, 0));
        gridView.setOnItemLongClickListener(new ChannelLongClickListener(this));
        groupList.setOnKeyListener(new PlayerKeyListener2(this, 2));
        channelListView.setOnKeyListener(new PlayerKeyListener2(this, 3));
        gridView.setOnItemClickListener(chnClickListener);
        gridView.setOnItemSelectedListener(new PlayerItemSelectedListener(this, 1));
        gridView.setOnKeyListener(new PlayerKeyListener2(this, 4));
        catAdapter = new CategoryAdapter(this, catItems);
        channelList.setAdapter(catAdapter);
        channelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        channelAdapter = new CategoryAdapter(this, channelItems);
        channelListView.setAdapter(channelAdapter);
        channelListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        actionContainer = new CategoryAdapter(this, groupItems);
        groupList.setAdapter(actionContainer);
        groupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // 搜索框 EditText 监听：焦点变化 + 键入文字 + Enter 触发搜索
        if (searchInput != null) {
            searchInput.setOnFocusChangeListener(new FocusChangeHandler(this, 1));
            searchInput.addTextChangedListener(new ActivityTextWatcher(this, 0));
        }
        if (searchInput != null) {
            searchInput.setOnEditorActionListener(new EditorActionHandler(this, 1));
        }

        channelAdapter2 = new ChannelListAdapter(this, gridItems);
        gridView.setAdapter(channelAdapter2);
        // Observes only the grid adapter, not the zap list adapter that shares its list.
        channelAdapter2.registerDataSetObserver(new DataObserver(this));
        gridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Zap overlay list shares the channel items
        zapOverlay = findViewById(R.id.zap_overlay);
        categoryList = (ListView) findViewById(R.id.zap_list);
        if (categoryList != null) {
            // The zap list uses the same gridItems instance as the grid, so changing that list
            // changes what both show.
            carouselAdapter = new ChannelListAdapter(this, gridItems);
            categoryList.setAdapter(carouselAdapter);
            categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            categoryList.setOnItemClickListener(new PlayerItemClickListener(this));
            categoryList.setOnKeyListener(new PlayerKeyListener(this, 0));
        }

        // 重置所有选中索引
        categoryId = -1;
        audioTrackIndex = -1;
        currentIndex = -1;
        subCategoryIndex = -1;
        seasonIndex = -1;
        channelIndex = -1;
        focusedChannelIndex = -1;
        zapIndex = -1;
        fallbackPositionMs = 0;
        loadingBar2.setVisibility(View.GONE);
        setControlsVisibility(View.GONE);
        // Start state: the browse popup is shown with only the category column visible. The
        // subcategory, season and channel columns stay hidden until the posted load or a selection
        // shows them.
        bottomBar2.setVisibility(View.VISIBLE);
        channelList.setVisibility(View.VISIBLE);
        channelListView.setVisibility(View.GONE);
        groupList.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
    }
}
