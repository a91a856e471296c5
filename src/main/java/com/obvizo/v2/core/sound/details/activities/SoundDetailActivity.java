package com.obvizo.v2.core.sound.details.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.data.models.content.GBSound;

import java.util.List;

/**
 * Detail of a sound (a podcast episode): its texts under the name of the service (the sounds' artist). Opening it
 * plays the sound through GBSoundPlayerManager, with the sounds it came with as playlist.
 */
public class SoundDetailActivity extends AppCompatActivity {

    public static final String EXTRA_SECTION_ID = SoundDetailActivity.class.getName() + ".SECTION_ID";
    /** The playlist, an ArrayList of GBSound. */
    public static final String EXTRA_SOUNDS = SoundDetailActivity.class.getName() + ".SOUNDS";
    /** Index in the playlist of the sound shown. */
    public static final String EXTRA_INDEX = SoundDetailActivity.class.getName() + ".INDEX";
    public static final String EXTRA_APP_NAME = SoundDetailActivity.class.getName() + ".APP_NAME";
    public static final String EXTRA_PLAYLIST_ID = SoundDetailActivity.class.getName() + ".PLAYLIST_ID";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sound_detail_activity);

        final List<GBSound> sounds = (List<GBSound>) getIntent().getSerializableExtra(EXTRA_SOUNDS);
        final int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        final GBSound sound = sounds.get(index);
        ((TextView) findViewById(R.id.sound_detail_app_name)).setText(getIntent().getStringExtra(EXTRA_APP_NAME));
        ((TextView) findViewById(R.id.sound_detail_title)).setText(sound.getTitle());
        ((TextView) findViewById(R.id.sound_detail_text)).setText(sound.getText());

        if (savedInstanceState == null) {
            GBSoundPlayerManager.INSTANCE.playSounds(getIntent().getStringExtra(EXTRA_SECTION_ID),
                    getIntent().getStringExtra(EXTRA_PLAYLIST_ID), sounds, index, getIntent().getStringExtra(EXTRA_APP_NAME));
        }
    }
}
