package com.obvizo.v2.core.live.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.music.utils.IMetadataListener;
import com.obvizo.v2.core.common.music.utils.IceCastMetadata;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.navbar.GBNavbar;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * Base screen of a LIVE section: navbar, ad banner, content view, the section arguments and the play button. While
 * the section plays, the songs of its content source are read every {@link #LIVE_METADATA_INTERVAL_MS} and sent to
 * the player, whose state brings them back to the screen. With scheduling on, the section's schedule
 * ({@code [{"days": [2, 3], "start": "06:00", "end": "22:00"}]}, days as in java.util.Calendar, 1 Sunday to
 * 7 Saturday, times from start to end on the same day) says whether the live is on air, checked every minute while
 * the screen shows; with it off, the live is always on.
 */
public abstract class LiveClassicFragment extends Fragment implements IMetadataListener {

    /** Duration in ms of the fade-in of the images of the live-off description. */
    protected static final int FADE_IN_TIME = 500;
    private static final long LIVE_METADATA_INTERVAL_MS = 20000;
    private static final long ON_AIR_CHECK_INTERVAL_MS = 60000;

    protected String mSectionId;
    protected boolean mIsFromPlugin;
    /** Whether the live-off description is HTML (plain text is escaped). */
    protected boolean mLiveOffDescriptionHtmlEnabled;
    protected boolean mSchedulingEnabled;
    protected GBNavbar mNavbar;
    protected GBAdBannerContainerView mAdView;
    private ViewGroup mContentView;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReadingLiveMetadata;
    private final Runnable mLiveMetadataReader = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, LIVE_METADATA_INTERVAL_MS);
            readLiveMetadata();
        }
    };
    private final Runnable mOnAirCheck = new Runnable() {
        @Override
        public void run() {
            manageIsLiveUI(isOnAir());
            mHandler.postDelayed(this, ON_AIR_CHECK_INTERVAL_MS);
        }
    };

    public LiveClassicFragment() {
        super();
    }

    /** Starts the arguments bundle with the section and subsection. */
    public void createBundle(String sectionId, int index) {
        mSectionId = sectionId;
        Bundle bundle = createOrGetBundle();
        bundle.putString("sectionId", sectionId);
        bundle.putInt("subsectionIndex", index);
        setArguments(bundle);
    }

    /** The arguments bundle, or a new one when there is none yet. */
    public Bundle createOrGetBundle() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle : new Bundle();
    }

    public void loadSettings() {
        mSchedulingEnabled = Settings.getGbsettingsSectionsSchedulingenabled(mSectionId);
        mLiveOffDescriptionHtmlEnabled = Settings.getGbsettingsSectionsLiveoffdescriptionhtmlenabled(mSectionId);
    }

    protected void saveBundle() {
        Bundle bundle = createOrGetBundle();
        bundle.putBoolean("isFromPlugin", mIsFromPlugin);
        bundle.putBoolean("schedulingEnabled", mSchedulingEnabled);
        bundle.putBoolean("liveOffDescriptionEnabled", mLiveOffDescriptionHtmlEnabled);
        setArguments(bundle);
    }

    protected void recoverBundle(Bundle bundle) {
        if (bundle != null) {
            mSectionId = bundle.getString("sectionId");
            mIsFromPlugin = bundle.getBoolean("isFromPlugin");
            mSchedulingEnabled = bundle.getBoolean("schedulingEnabled");
            mLiveOffDescriptionHtmlEnabled = bundle.getBoolean("liveOffDescriptionEnabled");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates only has its arguments.
        recoverBundle(getArguments());
    }

    /** The navbar over the content view, whose subclass content goes in {@link #getContentView()}. */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_classic_fragment, parent, false);
        mNavbar = view.findViewById(R.id.live_navbar);
        mNavbar.refreshNavbarTitle(mSectionId, -1);
        mNavbar.refreshNavbarState(0);
        mContentView = view.findViewById(R.id.live_content);
        InsetsManager.INSTANCE.watchSystemInsets(view, mSectionId, mSectionId);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InsetsManager.INSTANCE.getScreenState(mSectionId).observe(getViewLifecycleOwner(), this::onScreenStateChanged);
        GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().observe(getViewLifecycleOwner(), playerState -> {
            boolean playing = GBSoundPlayerManager.INSTANCE.getSectionPlaylistStatus(mSectionId) != PlayerStatus.STOPPED;
            if (playing && !mReadingLiveMetadata) {
                mReadingLiveMetadata = true;
                mHandler.post(mLiveMetadataReader);
            } else if (!playing) {
                stopReadingLiveMetadata();
            }
        });
    }

    public ViewGroup getContentView() {
        return mContentView;
    }

    /** Plays the section's stream, or stops the player when the section is playing or loading. */
    public void handlePlayButton(String sectionId) {
        if (GBSoundPlayerManager.INSTANCE.getSectionPlaylistStatus(sectionId) != PlayerStatus.STOPPED) {
            GBSoundPlayerManager.INSTANCE.stop();
        } else {
            GBSoundPlayerManager.INSTANCE.playLive(sectionId);
        }
    }

    /** Told when the insets of the section's screen change. */
    protected abstract void onScreenStateChanged(InsetsManager.OnScreenState onScreenState);

    protected abstract void manageIsLiveUI(boolean isLive);

    @Override
    public void onResume() {
        super.onResume();
        // without scheduling the live is on, as the screen starts
        if (mSchedulingEnabled) {
            mOnAirCheck.run();
        }
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(mOnAirCheck);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        stopReadingLiveMetadata();
        super.onDestroyView();
    }

    /** Whether now is in a slot of the section's schedule. */
    private boolean isOnAir() {
        Calendar now = Calendar.getInstance();
        String time = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        for (JsonNode slot : Settings.getGbsettingsSectionsSchedule(mSectionId)) {
            boolean today = false;
            for (JsonNode day : slot.path("days")) {
                today |= day.asInt() == now.get(Calendar.DAY_OF_WEEK);
            }
            if (today && time.compareTo(slot.path("start").asText("00:00")) >= 0
                    && time.compareTo(slot.path("end").asText("24:00")) < 0) {
                return true;
            }
        }
        return false;
    }

    private void stopReadingLiveMetadata() {
        mReadingLiveMetadata = false;
        mHandler.removeCallbacks(mLiveMetadataReader);
    }

    /**
     * Reads the songs of the section's content source ({"items": [{"title", "artist", "coverartUrl",
     * "purchaseUrl"}]}, oldest first; cover URLs relative to the backend's are made absolute) and sends them to the
     * player; a failure goes to onError.
     */
    private void readLiveMetadata() {
        String url = DataManager.instance().getItemsAbsoluteUrl(
                Settings.getGbsettingsSectionsContentsourceObject(mSectionId).getRequestString());
        String sectionId = mSectionId;
        GBNetworkManager.instance().requestJson(url, Collections.emptyMap(), false, (result, json) -> {
            if (!mReadingLiveMetadata) {
                return;
            }
            JsonNode items = result.is2XX() && json != null ? json.path("items") : MissingNode.getInstance();
            MetadataList songs = new MetadataList(items.size());
            for (JsonNode item : items) {
                songs.add(new IceCastMetadata(item.path("title").asText(null), item.path("artist").asText(null),
                        DataManager.instance().getItemsAbsoluteUrl(item.path("coverartUrl").asText(null)),
                        item.path("purchaseUrl").asText(null)));
            }
            if (!songs.isEmpty()) {
                GBSoundPlayerManager.INSTANCE.updateLiveMetadata(sectionId, songs);
            } else {
                onError("No live songs from " + url + " (HTTP " + result.getHTTPCode() + ")", false);
            }
        });
    }
}
