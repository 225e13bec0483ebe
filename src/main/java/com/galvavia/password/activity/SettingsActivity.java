/*
 * Settings screen whose sound checkbox mirrors and saves the sound preference and starts or stops
 * the music through MusicManager; the other two checkboxes are only looked up.
 */
package com.galvavia.password.activity;

import android.os.Bundle;
import android.widget.CheckBox;

import com.galvavia.password.R;
import com.galvavia.password.module.base.ActivityBase;
import com.galvavia.password.module.utils.MusicManager;

public class SettingsActivity extends ActivityBase {
    private CheckBox cbSound;
    private CheckBox cbGooglePlay;
    private CheckBox cbAppleGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setToolbarSettings();
        viewInitialization();
        viewImplementation();
    }

    /**
     * The checkbox is set before the listener is attached, so the initial state does not trigger
     * it. Unchecking releases the music only when the inherited playingMusic flag says it is
     * playing.
     */
    private void viewImplementation() {
        cbSound.setChecked(prefs.isSoundOn());
        cbSound.setOnCheckedChangeListener((button, isChecked) -> {
            prefs.setGameSound(isChecked);
            if (isChecked) {
                playingMusic = true;
                if (prefs.isSoundOn())
                    MusicManager.start(this, 0);
            } else if (playingMusic) {
                playingMusic = false;
                MusicManager.release();
            }
        });
    }

    private void viewInitialization() {
        cbSound = findViewById(R.id.cbSound);
        cbGooglePlay = findViewById(R.id.cbGooglePlay);
        cbAppleGame = findViewById(R.id.cbAppleGame);
    }
}
