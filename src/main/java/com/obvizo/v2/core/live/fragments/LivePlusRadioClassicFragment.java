/*
 * Drives a live radio screen that switches between an on-air view and an off-air view. The on-air
 * view has a carousel of track metadata, a blurred cover background, a volume bar, an equalizer
 * and a sleep-timer button. The off-air view renders an HTML description in a plugin web view.
 * Settings are read per section, written into the fragment arguments by saveBundle and read back
 * by recoverBundle. The shared player's LiveData drives updatePlayerStatus, and its metadata list
 * goes through onIceCastMetadata into itemsRetrieved or itemsNotRetrieved, which fill the pager
 * adapter before setSelection shows one track. Volume flows both ways: the seek bar writes the
 * music stream, and a content observer registered from onStart to onStop pushes system changes
 * back into the bar.
 */
package com.obvizo.v2.core.live.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerState;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.music.sleepmode.SleepModePopupManager;
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement;
import com.obvizo.v2.core.common.music.sleepmode.store.TimerStatus;
import com.obvizo.v2.core.common.music.utils.IMetadataListener;
import com.obvizo.v2.core.common.music.utils.IceCastMetadata;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.BitmapExtKt;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtilsExtKt;
import com.obvizo.v2.core.common.views.CustomViewPager;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.live.adapters.LiveplusClassicInfosCellAdapter;
import com.obvizo.v2.core.live.views.EqualizatorLayout;
import com.obvizo.v2.core.live.views.SleepModeIconView;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;

import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Serves as its own seek-bar listener for volume, metadata listener for the live stream, image
 * listener for pictures inside the off-air HTML, and ads listener for the top banner's insets.
 */
public class LivePlusRadioClassicFragment extends LiveClassicFragment
        implements SeekBar.OnSeekBarChangeListener, IMetadataListener, IDataManager.ImageListener, AdsManagerListener {
    private static final String TAG = "LivePlusRadioClassicFragment";

    // live plus shows 5 max items in slidepager at once
    private int mMaxItemsAllowedInSlidePager = 5;
    private ConstraintLayout mLivePlusContent;
    private PluginWebView mLiveDescription;
    private ImageView mOffImage;
    protected GBSettingsFont mTitlefont;
    private GBSettingsFont mSubtitlefont;
    private GBSettingsFont mTextfont;
    private CustomViewPager mPager;
    private LiveplusClassicInfosCellAdapter mPagerAdapter;
    private SeekBar mVolumeBar;
    private View mSoundVolumeSeparator;
    private ViewGroup mSoundVolumeContainer;

    /**
     * Tint applied to the volume icons, thumb and track, the separator, the buy/share icons, the
     * sleep icon and the pager adapter.
     */
    private int mPlayerTintColor;
    /**
     * After loadSettings this already includes the 0.6 opacity adjustment, and that adjusted value
     * is what saveBundle stores.
     */
    private int mOverlayColor;
    private GBTextView mTitle;
    private GBTextView mAuthor;
    private ImageView mBlurredBackground;
    private ImageView mPurchaseButton;
    private ImageView mShareButton;
    private String mLiveTitleString;
    private String mLiveOffDescription;
    private String mLiveOffBackgroundImage;
    private String mLiveDefaultThumb;
    private String mContentUrl;
    /**
     * Passed through to the pager adapter only; this class does not read it otherwise.
     */
    private boolean mHistoryEnabled;

    private EqualizatorLayout mEqualizatorLayout;
    private boolean mEquilizerEnabled;

    private float mEquilizerOpacity;
    private int mEquilizerColor;

    private AudioManager mAudioManager;
    private VolumeObserver mVolumeObserver;
    /**
     * Index into mLiveItems of the track whose title, author, buttons and cover are shown; set by
     * setSelection and itemsRetrieved.
     */
    public int currentIndex;

    /**
     * Saved and restored under the key "isLivePLus"; both methods must keep that exact spelling or
     * the flag reads back false.
     */
    protected boolean mIsLivePlus;

    /**
     * Written to shared preferences as the currently playing params filename while a plugin-opened
     * live is playing.
     */
    private String mParamsFilename = "";

    /**
     * Built by the field initializer, so it receives the initial value 5, before loadSettings or
     * recoverBundle can change mMaxItemsAllowedInSlidePager.
     */
    private MetadataList mLiveItems = new MetadataList(mMaxItemsAllowedInSlidePager);
    private SleepModeIconView mSleepModeIconView;
    /**
     * True when the section turns blur off; then neither the render effect nor the bitmap blur is
     * applied.
     */
    private boolean mBlurEffectDisabled;
    /**
     * True only when blur is on and the device is on API 31 or later; the view is then blurred by
     * a render effect, and loaded bitmaps are passed without bitmap blur.
     */
    private boolean mApplyBlurRenderEffect;

    /**
     * Obligatory empty constructor recover the bundle
     *
     */
    public LivePlusRadioClassicFragment() {
        recoverBundle(getArguments());
    }

    /**
     * Order matters: createBundle sets the section id, loadSettings fills the fields from it, and
     * saveBundle then copies those fields into the arguments.
     */
    public static LivePlusRadioClassicFragment newInstance(String sectionId) {
        LivePlusRadioClassicFragment fragment = new LivePlusRadioClassicFragment();
        // Creates the bundle
        fragment.createBundle(sectionId, -1);

        // Settings data
        fragment.loadSettings();
        // Without this call the loaded settings would exist only in fields and would be lost when
        // the fragment is recreated from its arguments.
        fragment.saveBundle();

        return fragment;
    }

    /**
     * Same sequence as the single-argument factory, with the property flags applied before the
     * bundle is saved.
     */
    public static LivePlusRadioClassicFragment newInstance(String sectionId, Properties properties) {
        LivePlusRadioClassicFragment fragment = new LivePlusRadioClassicFragment();
        // Creates the bundle
        fragment.createBundle(sectionId, -1);

        // Settings data
        fragment.loadSettings();
        fragment.loadProperties(properties);
        // Updates the bundle
        fragment.saveBundle();
        return fragment;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        // Replaces the default of 5 with the section's item count; it also feeds the pager adapter
        // and the saved "nbItems" value.
        mMaxItemsAllowedInSlidePager = Settings.getGbsettingsSectionsNbitems(mSectionId);
        mSubtitlefont = Settings.getGbsettingsSectionsSubtitlefont(mSectionId);
        mTextfont = Settings.getGbsettingsSectionsTextfont(mSectionId);
        mContentUrl = Settings.getGbsettingsSectionsContentsourceObject(mSectionId).getRequestString();
        mPlayerTintColor = Settings.getGbsettingsSectionsPlayertintcolor(mSectionId);
        mOverlayColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
        // Applied once here; recoverBundle reads back the adjusted color, so the opacity is not
        // stacked again on restore.
        mOverlayColor = UiUtils.addOpacity(mOverlayColor, 0.6f);
        mLiveDefaultThumb = Settings.getGbsettingsSectionsLivedefaultthumbImageUrl(mSectionId);
        mHistoryEnabled = Settings.getGbsettingsSectionsHistoryenabled(mSectionId);
        mEquilizerOpacity = Settings.getGbsettingsSectionsEqualizeropacity(mSectionId);
        mEquilizerColor = Settings.getGbsettingsSectionsEqualizercolor(mSectionId);
        mEquilizerEnabled = Settings.getGbsettingsSectionsEqualizerenabled(mSectionId);
        mLiveTitleString = Settings.getGbsettingsSectionsLivetitle(mSectionId);
        mTitlefont = Settings.getGbsettingsSectionsTitlefont(mSectionId);
        mLiveOffDescription = Settings.getGbsettingsSectionsLiveoffdescription(mSectionId);
        mLiveOffBackgroundImage = Settings.getGbsettingsSectionsLiveoffBackgroundimageImageurl(mSectionId);
        mBlurEffectDisabled = !Settings.getGbsettingsSectionsBlurEffectEnabled(mSectionId);
        // Example: blur enabled on API 30 gives false here, so images go through bitmap blur; on
        // API 31 it gives true and the blur is left to the render effect.
        mApplyBlurRenderEffect = !mBlurEffectDisabled && Utils.has_API31();
    }

    public void loadProperties(Properties properties) {
        // Missing keys default to "false". Matching is exact and case-sensitive, so "True" or
        // "yes" count as false; the HTML flag also takes "1".
        String schedulingEnabledString = properties.getProperty("schedulingEnabled", "false");
        String liveOffDescriptionHtmlEnabledString = properties.getProperty("liveOffDescriptionHtmlEnabled", "false");
        this.mSchedulingEnabled = schedulingEnabledString.contentEquals("true");
        this.mLiveOffDescriptionHtmlEnabled = liveOffDescriptionHtmlEnabledString.contentEquals("true") || liveOffDescriptionHtmlEnabledString.contentEquals("1");
    }

    /**
     * A null or empty list ends up in itemsNotRetrieved through itemsRetrieved.
     */
    @Override
    public void onIceCastMetadata(MetadataList metadataList) {
        itemsRetrieved(metadataList);
    }

    @Override
    public void onError(String message, boolean playbackStopped) {
        // Only errors that stopped playback reset the track UI; other errors are just logged and
        // the current display stays.
        if (playbackStopped) {
            itemsNotRetrieved();
        } else {
            GBLog.e(TAG, message);
        }
    }

    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);
        if (bundle != null) {
            // A missing "nbItems" falls back to 5; the other keys fall back to 0, false or null.
            mMaxItemsAllowedInSlidePager = bundle.getInt("nbItems", 5);
            mContentUrl = bundle.getString("contentUrl");
            mIsLivePlus = bundle.getBoolean("isLivePLus");
            mLiveTitleString = bundle.getString("liveTitle");
            mLiveOffDescription = bundle.getString("liveOffDescription");
            mLiveOffBackgroundImage = bundle.getString("liveOffBackgroundImage");
            mPlayerTintColor = bundle.getInt("playerTintColor");
            mOverlayColor = bundle.getInt("listBackgroundColor");
            mLiveDefaultThumb = bundle.getString("liveDefaultThumb");
            mHistoryEnabled = bundle.getBoolean("historyEnabled");
            mEquilizerOpacity = bundle.getFloat("equalizerOpacity");
            mEquilizerColor = bundle.getInt("equalizerColor");
            mEquilizerEnabled = bundle.getBoolean("equalizerEnabled");

            // Any failure reading the serialized fonts falls back to loading all three fonts from
            // section settings, so a partly read set is replaced as a whole.
            try {
                mTitlefont = (GBSettingsFont) bundle.getSerializable("titleFont");
                mSubtitlefont = (GBSettingsFont) bundle.getSerializable("subtitleFont");
                mTextfont = (GBSettingsFont) bundle.getSerializable("textFont");
            } catch (Exception ex) {
                mTitlefont = Settings.getGbsettingsSectionsTitlefont(mSectionId);
                mSubtitlefont = Settings.getGbsettingsSectionsSubtitlefont(mSectionId);
                mTextfont = Settings.getGbsettingsSectionsTextfont(mSectionId);
            }


        }
    }

    @Override
    protected void saveBundle() {
        super.saveBundle();
        // Keys written here must match those read in recoverBundle one for one.
        Bundle bundle = createOrGetBundle();
        // LivePlus specific
        bundle.putInt("nbItems", mMaxItemsAllowedInSlidePager);
        bundle.putString("contentUrl", mContentUrl);
        bundle.putBoolean("isLivePLus", mIsLivePlus);
        bundle.putString("liveTitle", mLiveTitleString);
        bundle.putString("liveOffDescription", mLiveOffDescription);
        bundle.putString("liveOffBackgroundImage", mLiveOffBackgroundImage);
        bundle.putInt("playerTintColor", mPlayerTintColor);
        bundle.putInt("listBackgroundColor", mOverlayColor);
        bundle.putString("liveDefaultThumb", mLiveDefaultThumb);
        bundle.putBoolean("historyEnabled", mHistoryEnabled);
        bundle.putFloat("equalizerOpacity", mEquilizerOpacity);
        bundle.putInt("equalizerColor", mEquilizerColor);
        bundle.putBoolean("equalizerEnabled", mEquilizerEnabled);

        try {
            bundle.putSerializable("titleFont", mTitlefont);
            bundle.putSerializable("subtitleFont", mSubtitlefont);
            bundle.putSerializable("textFont", mTextfont);
        } catch (Exception ignored) {

        }
        // Stores the bundle as the fragment arguments, so a recreated fragment can restore these
        // values.
        setArguments(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        // With a root given, inflate attaches the layout to the content view and returns that
        // root, so fragmentLayout is the content view, not the inflated layout itself.
        ViewGroup fragmentLayout = (ViewGroup) inflater.inflate(R.layout.live_plus_fragment, getContentView());
        mLivePlusContent = view.findViewById(R.id.live_plus_content);
        mAdView = view.findViewById(R.id.ad_view_top);
        // The banner is only set up when ads are allowed for the user; onAdExists and onCloseAd
        // then adjust the top padding.
        if (!GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId, this);
        }

        // Keeps the banner below the navigation bar by using the navbar height as its top margin.
        UiUtilsExtKt.applyNavbarHeightAsMarginTop(mAdView, mNavbar);
        mSoundVolumeSeparator = view.findViewById(R.id.liveplus_soundseparator);
        mSoundVolumeSeparator.setBackgroundColor(mPlayerTintColor);
        mSoundVolumeContainer = view.findViewById(R.id.liveplus_sound_container);

        ImageView soundIconMin = view.findViewById(R.id.liveplus_soundicon_minus);
        soundIconMin.setColorFilter(mPlayerTintColor, PorterDuff.Mode.SRC_IN);
        ImageView soundIconMax = view.findViewById(R.id.liveplus_soundicon_max);
        soundIconMax.setColorFilter(mPlayerTintColor, PorterDuff.Mode.SRC_IN);
        mTitle = view.findViewById(R.id.liveplus_cell_title);
        mTitle.setGBSettingsFont(mTitlefont);
        mAuthor = view.findViewById(R.id.liveplus_cell_author);
        mAuthor.setGBSettingsFont(mTextfont);
        mBlurredBackground = view.findViewById(R.id.blurred_cover);
        // Radius 8 render-effect blur on the background view; this runs only on API 31 or later
        // with blur enabled.
        if (Utils.has_API31() && mApplyBlurRenderEffect) {
            UiUtilsExtKt.applyBlurEffect(mBlurredBackground, 8, true);
        }
        mPurchaseButton = view.findViewById(R.id.liveplus_cell_buy);
        // Both action icons come from settings icons tinted with the player color.
        GBIcon cartIcon = new GBIcon("shopping_cart", mPlayerTintColor);
        mPurchaseButton.setImageBitmap(DataManager.instance().getSettingsIcon(cartIcon));
        mPurchaseButton.setContentDescription(Languages.getAccessibilityLiveplusBuyButton());
        mShareButton = view.findViewById(R.id.liveplus_cell_share);
        GBIcon shareIcon = new GBIcon("share", mPlayerTintColor);
        mShareButton.setImageBitmap(DataManager.instance().getSettingsIcon(shareIcon));
        mShareButton.setContentDescription(Languages.getAccessibilityLiveplusShareButton());
        mOffImage = view.findViewById(R.id.live_off_image);

        // Image shown behind the off-air description.
        mOffImage.setImageDrawable(DataManager.instance().getSettingsDrawable(mLiveOffBackgroundImage));
        view.findViewById(R.id.overlay_color).setBackgroundColor(mOverlayColor);

        //Init html description
        mLiveDescription = view.findViewById(R.id.live_off_description);
        // The off-air web view is built as a plugin view for this section with access to all
        // plugin methods.
        PluginParams params = new PluginParams();
        params.setAllMethodsAccess(true);
        mLiveDescription.init(new PluginWebView.PluginSettings(mSectionId, -1, params));
        // A link scheme that launched the activity passes its full parameters to the page, but
        // only when it has some.
        if (getActivity().getIntent().getExtras() != null) {
            GBLinkScheme linkScheme = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
            if (linkScheme != null && !linkScheme.getqFullparams().isEmpty()) {
                mLiveDescription.setPageParams(linkScheme.getqFullparams());
            }
        }
        // JavaScript is needed for the fadeIn calls made from imageRetrieved and for the video
        // bridge added below.
        mLiveDescription.getSettings().setJavaScriptEnabled(true);
        mLiveDescription.getSettings().setAllowFileAccess(true);
        // The bridge name "VideoHTML5" must match the one listed in getJavascriptInterfaceNames
        // below.
        mLiveDescription.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");
        mLiveDescription.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mLiveDescription.setBackgroundColor(Color.TRANSPARENT);
        // Software layering, together with the transparent background, lets the overlay and
        // off-air image show through the page.
        mLiveDescription.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The plugin view is notified when the page finishes loading, before the base client runs
        // its own handling.
        mLiveDescription.setWebViewClient(new CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mLiveDescription.onPageFinish();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any non-empty URL goes to the plugin view, whose result tells the WebView
                // whether to skip loading it; empty or null URLs go to the base client.
                if (url != null && url.length() > 0) {
                    return mLiveDescription.interpretUrl(url);
                } else
                    return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            protected String[] getJavascriptInterfaceNames() {
                // Names of the two JavaScript interfaces this page uses: the plugin post bridge
                // and the video bridge.
                return new String[]{PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "VideoHTML5",};
            }
        });
        // Lets an https page load http resources such as images referenced by the description.
        mLiveDescription.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The app base URL lets relative links in the generated HTML resolve.
        mLiveDescription.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), formatOffDescription(), "text/html", "UTF-8", null);

        // Sound bar
        mVolumeBar = view.findViewById(R.id.liveplus_volume_bar);
        // Both thumb and progress drawable get a SRC_IN filter, so their shapes are kept and
        // recolored with the tint.
        Drawable orgThumb = getResources().getDrawable(R.drawable.sound_podcast_player_thumb);
        orgThumb.setColorFilter(mPlayerTintColor, PorterDuff.Mode.SRC_IN);
        mVolumeBar.setThumb(orgThumb);
        LayerDrawable layerDrawable = (LayerDrawable) mVolumeBar.getProgressDrawable();
        layerDrawable.setColorFilter(mPlayerTintColor, PorterDuff.Mode.SRC_IN);

        // The bar's range mirrors the music stream: 0 up to the stream's maximum volume.
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mVolumeBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Progress is set before the listener is attached, so this first value does not trigger a
        // setStreamVolume call.
        setVolumeBarProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        mVolumeBar.setOnSeekBarChangeListener(this);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Converts the screen height to dp; for example 1280 px at density 2.0 gives 640 dp, while
        // 800 px at 1.5 gives 533 dp and takes the small-screen branch below.
        float density = getResources().getDisplayMetrics().density;
        int screenHeightPixels = metrics.heightPixels;
        int screenHeightDp = (int) (screenHeightPixels / density);
        int offsetSize = getResources().getDimensionPixelOffset(R.dimen.live_player_size);
        // Three quarters of the width left beside one player page; for example a 1080 px width and
        // a 600 px player give (1080 - 600) * 0.75 = 360.
        int pageMargin = (int) ((metrics.widthPixels - offsetSize) * 0.75f);

        mPager = view.findViewById(R.id.liveplus_viewpager);
        // A negative margin pulls neighboring pages in, so they overlap the centered page by that
        // many pixels.
        mPager.setPageMargin(-pageMargin);
        // Keeps up to five pages on each side built, which matches the default item count.
        mPager.setOffscreenPageLimit(5);
        mPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Until metadata arrives, the background shows the default thumbnail; the last argument
        // asks for bitmap blur only when blur is on and no render effect is used.
        if (Utils.isStringValid(mLiveDefaultThumb)) {
            DataManager.instance().loadItemImage(null, mBlurredBackground, DataManager.instance().getSettingsBitmap(mLiveDefaultThumb), true, false, !mBlurEffectDisabled && !mApplyBlurRenderEffect);
        }
        // The adapter receives the item limit loaded from settings, while mLiveItems was sized
        // earlier with the initial value.
        mPagerAdapter = new LiveplusClassicInfosCellAdapter(this, mSectionId, mPlayerTintColor, mTextfont, mHistoryEnabled, mLiveDefaultThumb, mMaxItemsAllowedInSlidePager);

        // smaller pager and buy/share margins on short screens
        if (screenHeightDp < 600) {
            // Only the pager height uses the small size; pageMargin has already been computed from
            // the regular player size.
            offsetSize = getResources().getDimensionPixelOffset(R.dimen.liveplus_player_size_small_screens);
            RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
            pagerParams.height = offsetSize;
            mPager.setLayoutParams(pagerParams);
            mPager.invalidate();

            // Tells the adapter to rebind its pages for the new pager height.
            mPagerAdapter.notifyDataSetChanged();

            // Looked up in the content view because that is what fragmentLayout holds.
            ViewGroup buyAndShareContainer = fragmentLayout.findViewById(R.id.layoutLivePlusFragmentBuyShareContainer);
            RelativeLayout.LayoutParams buttonContainerLayoutParams = (RelativeLayout.LayoutParams) buyAndShareContainer.getLayoutParams();
            int margin = getResources().getDimensionPixelSize(R.dimen.buy_and_share_pager_small_margin);

            buttonContainerLayoutParams.setMargins(0, margin, 0, 0);
            buyAndShareContainer.setLayoutParams(buttonContainerLayoutParams);
            fragmentLayout.invalidate();

        }
        // Clears the author until a track is selected.
        mAuthor.setText("");
        mPager.setAdapter(mPagerAdapter);
        // Swiping the carousel reruns setSelection, so title, author, buttons and cover follow the
        // visible page.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelection(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Equalizator
        mEqualizatorLayout = view.findViewById(R.id.equalizator_layout);
        // Equalizer color and visibility are read from settings directly here, not from the fields
        // loaded earlier.
        int colorEqualizator = UiUtils.addOpacity(Settings.getGbsettingsSectionsEqualizerColor(mSectionId), Settings.getGbsettingsSectionsEqualizerOpacity(mSectionId));
        mEqualizatorLayout.setColorEqualizator(colorEqualizator);
        if (!Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
            mEqualizatorLayout.setVisibility(View.GONE);
        }

        // Starts from a stopped state; the LiveData observer below then delivers the player's
        // latest state once the view lifecycle is started.
        updatePlayerStatus(PlayerStatus.STOPPED);
        GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().observe(getViewLifecycleOwner(), new Observer<PlayerState>() {

            @Override
            public void onChanged(PlayerState playerState) {
                // Updates from another section's playlist are shown as STOPPED, so this screen
                // never reflects audio it does not own.
                if (playerState != null && GBSoundPlayerManager.INSTANCE.isSectionCurrentPlaylist(mSectionId)) {
                    updatePlayerStatus(playerState.getStatus());
                    // Metadata that is missing or is not a MetadataList is passed on as null,
                    // which clears the track display through itemsNotRetrieved.
                    Object liveMetadata = playerState.getMetadata().get(GBSoundPlayerManager.INSTANCE.getMETADATA_LIVEPLUS_LIST());
                    if (liveMetadata != null && liveMetadata instanceof MetadataList) {
                        onIceCastMetadata((MetadataList) liveMetadata);
                    } else {
                        onIceCastMetadata(null);
                    }
                } else {
                    updatePlayerStatus(PlayerStatus.STOPPED);
                }
            }
        });

        mSleepModeIconView = view.findViewById(R.id.sleep_mode_icon_view);
        mSleepModeIconView.initUI(mPlayerTintColor);
        // The icon's visibility follows the global sleep-mode setting here; manageIsLiveUI may
        // change it later.
        boolean sleepModeIconEnabled = Settings.getGbsettingsSleepModeEnabled();
        mSleepModeIconView.setVisibility(sleepModeIconEnabled ? View.VISIBLE : View.GONE);
        // Raised above sibling views so it stays tappable over the pager and background.
        mSleepModeIconView.bringToFront();
        mSleepModeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stopped timer opens the time picker; a running or other state opens the
                // remaining-time popup.
                TimerStatus timerStatus = SleepModeStoreManagement.INSTANCE.getStateData().getTimerStatus();
                if (timerStatus == TimerStatus.STOPPED) {
                    SleepModePopupManager.INSTANCE.initializeTimePickerPopup(getContext(), mSectionId, mSectionId);
                } else {
                    SleepModePopupManager.INSTANCE.initializeTimeRemainingPopup(getContext(), mSectionId);
                }
            }
        });
        // Each navbar height change becomes the content's top padding; onAdExists and onCloseAd
        // set the same padding when the banner appears or closes.
        mNavbar.getNavbarHeightLiveData().observe(getViewLifecycleOwner(), navbarHeight -> manageLivePlusContentTopInset(navbarHeight));

        // Observers are registered only after mSleepModeIconView is bound, because their callbacks
        // write to it.
        handleSleepModeStoreState();

        return view;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState) {
        // The bottom margin is recomputed from the insets manager for this section; the state
        // argument itself is not read.
        int bottomMargin = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, true);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mLivePlusContent.getLayoutParams();
        marginLayoutParams.bottomMargin = bottomMargin;
        mLivePlusContent.setLayoutParams(marginLayoutParams);
    }

    private void handleSleepModeStoreState() {
        SleepModeStoreManagement.INSTANCE.getSelectorStore().selectorTimerStatus()
                .observe(getViewLifecycleOwner(), timerStatus -> {
                    // A stopped timer shows the idle icon and the sleep-mode label; any other
                    // state shows the active icon, and the label is then set by the second
                    // observer.
                    if (timerStatus == TimerStatus.STOPPED) {
                        mSleepModeIconView.setIconState(false);
                        mSleepModeIconView.setText(Languages.getLivePlusSleepModeText());
                    } else {
                        mSleepModeIconView.setIconState(true);
                    }
                });
        SleepModeStoreManagement.INSTANCE.getSelectorStore().selectorRemainingTimeString()
                .observe(getViewLifecycleOwner(), remainingTimeString -> {
                    // The countdown text is shown only while the timer is STARTED, so a late tick
                    // after stopping does not overwrite the idle label.
                    TimerStatus timerStatus = SleepModeStoreManagement.INSTANCE.getStateData().getTimerStatus();
                    if (timerStatus == TimerStatus.STARTED) {
                        mSleepModeIconView.setText(remainingTimeString);
                    }
                });
    }

    /**
     * Delegates to the base class play handling for this section.
     */
    public void onPlayClicked() {
        handlePlayButton(mSectionId);
    }

    /**
     * Mapping: PLAYING stores the params filename and starts the equalizer; LOADING stops the
     * equalizer and keeps the stored filename; every other status stops the equalizer and clears
     * it.
     */
    private void updatePlayerStatus(PlayerStatus status) {
        // The current-song cell shows the playing or loading indicator from the status.
        mPagerAdapter.refreshCurrentSongCellUI(status == PlayerStatus.PLAYING, status == PlayerStatus.LOADING);
        setVolumeBarProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        if (status == PlayerStatus.PLAYING) {
            setParamsFilenameOfPlayingLive();
            if (Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
                mEqualizatorLayout.start();
            }
        } else {
            if (Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
                mEqualizatorLayout.stop();
            }
            // Loading is a short step between states, so the stored filename is kept until
            // playback ends.
            if (status != PlayerStatus.LOADING) {
                resetParamsFilenameOfPlayingLive();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new observer is made on each start, with a Handler on the calling thread, and paired
        // with the unregister in onStop.
        mVolumeObserver = new VolumeObserver(mAudioManager, new Handler());
        // Registered with descendants on the system settings URI so volume changes trigger
        // onChange and move the bar.
        getContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, mVolumeObserver);
    }

    @Override
    public void onResume() {
        // The status is refreshed before the base resume so the cell indicator matches the player
        // straight away.
        updatePlayerStatus(GBSoundPlayerManager.INSTANCE.getSectionPlaylistStatus(mSectionId));
        super.onResume();
        mLiveDescription.onResume();
    }

    @Override
    public void onPause() {
        mLiveDescription.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Clears the playing and loading indicators while the screen is not visible.
        mPagerAdapter.refreshCurrentSongCellUI(false, false);
        // Unregisters the observer registered in onStart.
        getContext().getContentResolver().unregisterContentObserver(mVolumeObserver);
        super.onStop();
    }

    /**
     * updates/sets the UI regarding the actual current index of the current song playing
     *
     */
    private void itemsRetrieved(MetadataList metadataLiveItems) {
        // A null or empty list is treated like a failed fetch.
        if (metadataLiveItems != null && !metadataLiveItems.isEmpty()) {
            mPager.setVisibility(View.VISIBLE);
            // replaces mLiveItems with the new list retrieved with the payload
            mLiveItems.clear();
            mLiveItems.addAll(metadataLiveItems);
            mPagerAdapter.refresh(mLiveItems);
            mPagerAdapter.notifyDataSetChanged();
            // Selects the last item; for example three tracks give index 2.
            currentIndex = mLiveItems.size() - 1;
            setSelection(currentIndex);
            // setSelection is called directly first because setCurrentItem only fires
            // onPageSelected when the page actually changes.
            mPager.setCurrentItem(currentIndex);
        } else
            itemsNotRetrieved();
    }

    /**
     * updates the UI with the metadata of the song selected in <i>mPager</i>
     *
     * @param position
     *            the index of the selected song in <i>mLiveItems</i>
     */
    public void setSelection(int position) {

        // A position of -1 is ignored, leaving the current display as it is.
        if (position == -1)
            return;
        // Each selection also resyncs the volume bar with the music stream.
        setVolumeBarProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        currentIndex = position;

        // With no items both buttons become INVISIBLE, so they keep their layout space.
        if (mLiveItems == null || mLiveItems.isEmpty()) {
            mPurchaseButton.setVisibility(View.INVISIBLE);
            mShareButton.setVisibility(View.INVISIBLE);
            return;
        }

        // The position must be a valid index into mLiveItems; the pager and itemsRetrieved both
        // stay within its size.
        final IceCastMetadata song = mLiveItems.get(currentIndex);
        mAuthor.setText(song.getArtist());
        mTitle.setText(song.getTitle());

        // Deals with purchase url for each song
        final String url = song.getPurchaseUrl();
        // Buy is offered only for http or https URLs; anything else, including null, hides the
        // button and removes its space.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            mPurchaseButton.setVisibility(View.VISIBLE);
            mPurchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                }
            });
        } else {
            mPurchaseButton.setVisibility(View.GONE);
        }

        // deals with share url for each song
        if (Settings.getGbsettingsSectionsShowshare(mSectionId)) {
            // Shown for every track when the section enables sharing, whether or not a purchase
            // URL exists.
            mShareButton.setVisibility(View.VISIBLE);
            mShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deals with URL
                    String url = Utils.isStringValid(song.getPurchaseUrl()) ? song.getPurchaseUrl() : Settings.getGbsettingsSectionsStreamurlandroid(mSectionId);
                    // Example: with no valid purchase URL the section's Android stream URL is
                    // shared, with the text "artist title".
                    IntentUtils.share(getActivity(), song.getArtist() + " " + song.getTitle(), url, "", mSectionId);
                }
            });
            // Runs after the buy button's visibility is set, because the margin depends on it.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mShareButton.getLayoutParams();
            // The left margin separates share from buy only when buy is shown.
            lp.leftMargin = mPurchaseButton.getVisibility() == View.VISIBLE ? mShareButton.getResources().getDimensionPixelOffset(R.dimen.liveplus_infos_cell_margin_title_left) : 0;
            mShareButton.setLayoutParams(lp);
        } else {
            mShareButton.setVisibility(View.GONE);
        }

        // Cover art is used only when the section shows covers; otherwise the default thumbnail is
        // used.
        String coverArt = Settings.getGbsettingsSectionsShowCovers(mSectionId) ? mLiveItems.get(currentIndex).getCoverartUrl() : null;
        // When neither a cover URL nor a default thumbnail is valid, the background is cleared,
        // not left showing the previous track's image.
        if (Utils.isStringValid(coverArt) || Utils.isStringValid(mLiveDefaultThumb))
            DataManager.instance().loadItemImage(coverArt, mBlurredBackground, DataManager.instance().getSettingsBitmap(mLiveDefaultThumb), true, false, !mBlurEffectDisabled && !mApplyBlurRenderEffect);
        else
            mBlurredBackground.setImageDrawable(null);
    }

    /**
     * called in case no song metadata has been retrieved
     */
    public void itemsNotRetrieved() {
        // mLiveItems is not cleared here, so the adapter is refreshed with the list it last held.
        mPagerAdapter.refresh(mLiveItems);
        mPagerAdapter.notifyDataSetChanged();
        // The title falls back to the section's live title read from settings, and the author is
        // blanked.
        mTitle.setText(Settings.getGbsettingsSectionsLivetitle(mSectionId));
        mAuthor.setText("");

        // Skipped when there is no default thumbnail or the fragment is no longer attached to an
        // activity.
        if (mLiveDefaultThumb != null && mLiveDefaultThumb.length() != 0 && getActivity() != null) {
            Bitmap bitmap = DataManager.instance().getSettingsBitmap(mLiveDefaultThumb);
            // With blur off or done by render effect the bitmap is set as is, even if null;
            // otherwise it is blurred first, and only when non-null.
            if (mBlurEffectDisabled || mApplyBlurRenderEffect) {
                mBlurredBackground.setImageBitmap(bitmap);
            } else if (bitmap != null) {
                mBlurredBackground.setImageBitmap(BitmapExtKt.blur(bitmap));
            }
        }

        // Buy and share stay hidden but keep their layout space.
        mPurchaseButton.setVisibility(View.INVISIBLE);
        mShareButton.setVisibility(View.INVISIBLE);
    }

    private void resetParamsFilenameOfPlayingLive() {
        // Uses the application context, so clearing works even when the fragment has no activity;
        // commit writes synchronously.
        SharedPreferences.Editor sp = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_CURRENT_PLAYER_PLAYING", Context.MODE_PRIVATE).edit();
        sp.putString(CommonConstants.CURRENT_PLAYING_SHARED_PREFERENCES, "");
        sp.commit();
    }

    private void setParamsFilenameOfPlayingLive() {

        // Only a live opened from a plugin stores its params filename as the current playing one
        if (mIsFromPlugin) {
            // A null filename clears the stored value instead of writing null.
            if (mParamsFilename != null) {
                SharedPreferences.Editor sp = getActivity().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_CURRENT_PLAYER_PLAYING",
                        Context.MODE_PRIVATE).edit();
                sp.putString(CommonConstants.CURRENT_PLAYING_SHARED_PREFERENCES, mParamsFilename);
                sp.commit();

            } else {
                resetParamsFilenameOfPlayingLive();
            }
        }
    }

    /**
     * Single point that sets the bar from a stream volume; called from selection, status updates
     * and the volume observer.
     */
    private void setVolumeBarProgress(int volume) {
        mVolumeBar.setProgress(volume);
    }

    private void manageLivePlusContentTopInset(int topInset) {
        UiUtilsExtKt.setPaddingTop(mLivePlusContent, topInset);
    }

    /**
     * sets the UI in the state it should depend when a song is playing, that
     * is, radio is up and live
     */
    @Override
    protected void manageIsLiveUI(boolean isLive) {
        // Live shows the carousel, volume controls and sleep icon and hides the off-air page;
        // off-air does the reverse.
        if (isLive) {
            mPager.setVisibility(View.VISIBLE);
            if (Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
                // The equalizer becomes visible only when the section enables it.
                mEqualizatorLayout.setVisibility(View.VISIBLE);
            }
            mSleepModeIconView.setVisibility(View.VISIBLE);
            mSoundVolumeSeparator.setVisibility(View.VISIBLE);
            mSoundVolumeContainer.setVisibility(View.VISIBLE);
            mLiveDescription.setVisibility(View.INVISIBLE);
            mOffImage.setVisibility(View.INVISIBLE);
        } else {
            mPager.setVisibility(View.INVISIBLE);
            mEqualizatorLayout.setVisibility(View.INVISIBLE);
            mSleepModeIconView.setVisibility(View.INVISIBLE);
            // The volume parts use GONE when off-air so they give up their space, while the other
            // views use INVISIBLE and keep theirs.
            mSoundVolumeSeparator.setVisibility(View.GONE);
            mSoundVolumeContainer.setVisibility(View.GONE);
            mLiveDescription.setVisibility(View.VISIBLE);
            mOffImage.setVisibility(View.VISIBLE);
        }
    }

    /*
     * OnSeekBar interface overridden methods
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change reaches the stream, including programmatic setProgress calls from the
        // observer; flag 0 means no system volume UI is shown.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    /*
     * Keeps the volume bar in sync with the system music volume
     */
    public class VolumeObserver extends ContentObserver {

        /**
         * The same AudioManager the fragment uses, passed in so onChange can read the current
         * stream volume.
         */
        private final AudioManager mAudioManager;

        public VolumeObserver(AudioManager audioManager, Handler handler) {
            super(handler);
            mAudioManager = audioManager;
        }

        /**
         * Keeps the base behavior; only onChange is customized.
         */
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any settings change rereads the music volume, so changes made with hardware keys
            // move the bar.
            setVolumeBarProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * Touch tracking needs no handling; volume is applied continuously in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Callback called when banner is received correctly
     */
    @Override
    public void onAdExists(View adView) {
        // With a banner shown, the top padding is the banner height plus the current navbar
        // height.
        manageLivePlusContentTopInset(getResources().getDimensionPixelOffset(R.dimen.ad_view_height) + mNavbar.getCurrentNavbarHeightValue());
    }

    /**
     * A failed banner leaves the padding at the navbar-only value set by the navbar observer.
     */
    @Override
    public void onAdFailed() {
    }

    @Override
    public void onCloseAd() {
        // Closing the banner returns the padding to the navbar height alone.
        manageLivePlusContentTopInset(mNavbar.getCurrentNavbarHeightValue());
    }

    private String formatOffDescription() {
        String offDescription = mLiveOffDescription;
        // Without the HTML flag the description is escaped, so markup shows as text and the image
        // rewriting below finds no img tags.
        if (!mLiveOffDescriptionHtmlEnabled) {
            offDescription = StringEscapeUtils.escapeHtml4(offDescription);
        }
        // A null description, which escaping passes through as null, produces an empty page.
        if (offDescription == null)
            return "";
        // Title font type and URL build the @font-face rule and the title CSS below.
        String font = mTitlefont.getFontType();
        String urlFont = mTitlefont.getUrlFont();

        // Placeholders in the raw template, such as [VIEWPORT], [FONT-FACE], [TITLEFONT],
        // [GLOBAL_MARGIN] and [CONTENT], are filled in below.
        String html = DataManager.instance().getStringFromResources(R.raw.live_html);

        String viewport = String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width");
        html = html.replace("[VIEWPORT]", viewport);

        // deals with custom css in the back.
        String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
        // replace substitutes every "</style>", so the custom CSS is added after each style block
        // in the template.
        if (customCss != null) {
            html = html.replace("</style>", "</style><style type=\"text/css\">" + customCss + "</style>");
        }

        // fonts
        String titleFontCss = Utils.fontCss(mTitlefont, "");
        // The font URL is made absolute through the data manager before it goes into the
        // @font-face rule.
        html = html.replace("[FONT-FACE]", String.format("%s\n", Utils.fontFaceCss(font, DataManager.instance().getItemsAbsoluteUrl(urlFont))));
        // Pattern.quote is required because square brackets are regex syntax in replaceAll.
        html = html.replaceAll(Pattern.quote("[TITLEFONT]"), titleFontCss);

        // MD5 Encoding the image url
        Pattern p = Pattern.compile("(<img.*?src=\")(.+?)(\")", Pattern.DOTALL | Pattern.MULTILINE);
        // The matcher scans the original text; later reassignments of offDescription do not affect
        // which tags it finds.
        Matcher m = p.matcher(offDescription);
        // Each match is an img tag up to its quoted src; group 2 is the source URL.
        while (m.find()) {
            String tmp = m.group(0);
            String orig = m.group(2);
            // The MD5 of the URL becomes both the download tag and the element id that
            // imageRetrieved later targets.
            String md5Photo = CryptoHelper.toMD5(orig);
            // The image is fetched asynchronously with this fragment as listener; the -1 values
            // are passed unchanged.
            DataManager.instance().getItemPhoto(md5Photo, orig, this, -1, -1);
            // Example: src="a.png" first gains id="<md5>", then the first "a.png" in the text is
            // replaced by the MD5, giving src="<md5>" id="<md5>" until fadeIn supplies the local
            // file.
            offDescription = offDescription.replaceFirst(Pattern.quote(tmp), Matcher.quoteReplacement(tmp + " id=\"" + md5Photo + "\""))
                    .replaceFirst(Pattern.quote(orig), md5Photo);
        }

        // deals with global margins
        html = Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId) ? html.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "") : html.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        // The description is inserted after the template placeholders are filled, so
        // placeholder-like text inside it is not replaced.
        html = html.replace("[CONTENT]", offDescription);

        // HTML5 videos
        html = Utils.replaceHtml5VideosScript(mSectionId, html);
        // The video script pass runs last, on the full page including the description.
        return html;
    }

    /**
     * Called when an image requested by formatOffDescription has been saved locally.
     */
    @Override
    public void imageRetrieved(String photoTag, String filePath) {
        // Skips the call if the web view has not been bound.
        if (mLiveDescription != null) {
            // Locale.US keeps the %d numbers in ASCII digits; the call passes the MD5 tag, the
            // file URL, FADE_IN_TIME and -1 to the page's fadeIn function.
            final String javascriptFadeInto = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);", photoTag, "file://" + filePath, FADE_IN_TIME, -1);
            mLiveDescription.loadUrl(javascriptFadeInto);
        }
    }
}
