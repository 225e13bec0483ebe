/*
 * Walks from the categories toolbar into settings and checks the sound box against both the saved
 * preference and the music player, then checks the toolbar's coin count, shop and back buttons.
 * Music state is read from MusicManager's static player, since no view shows it.
 */
package com.galvavia.password;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;

import com.galvavia.password.activity.CategoryActivity;
import com.galvavia.password.activity.CoinsActivity;
import com.galvavia.password.activity.SettingsActivity;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.utils.MusicManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void giveTheMusicALength() {
        // The shadow media player refuses a data source it has no media info for; here every
        // source gets a 1000 ms length and no preparation delay, so the music can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void soundBoxShowsSettingAndSwitchesMusic() throws Exception {
        CategoryActivity categories = Screens.start(CategoryActivity.class);
        Screens.click(categories, R.id.ivSettings);
        SettingsActivity settings = Screens.follow(categories, SettingsActivity.class);
        CheckBox sound = settings.findViewById(R.id.cbSound);
        ApplicationPrefs prefs = ApplicationPrefs.getInstance(settings);
        assertTrue(sound.isChecked());
        // Sound starts on, and the music is already playing when settings opens.
        assertTrue(musicPlaying());

        sound.performClick();
        assertFalse(prefs.isSoundOn());
        assertFalse(musicPlaying());

        sound.performClick();
        assertTrue(prefs.isSoundOn());
        assertTrue(musicPlaying());

        // Leaves sound off, then a new settings screen must show the box unchecked, so the setting
        // outlives the screen that changed it.
        sound.performClick();
        settings = Screens.start(SettingsActivity.class);
        assertFalse(((CheckBox) settings.findViewById(R.id.cbSound)).isChecked());
        assertFalse(musicPlaying());
    }

    @Test
    public void toolbarShowsCoinsAndOpensShopSettingsAndGoesBack() {
        // Set before the screen starts, so the count is already there when it is created.
        ApplicationPrefs.getInstance(RuntimeEnvironment.getApplication()).setCoinsEarned(7);
        CategoryActivity categories = Screens.start(CategoryActivity.class);
        assertEquals("7", Screens.text(categories, R.id.tvCoins));

        Screens.click(categories, R.id.fl_shop);
        // next only reads the requested intent; the shop itself is not started.
        assertEquals(CoinsActivity.class.getName(), Screens.next(categories).getComponent().getClassName());
        Screens.click(categories, R.id.ivSettings);
        SettingsActivity settings = Screens.follow(categories, SettingsActivity.class);
        // Settings hides the toolbar's settings button that led to it.
        assertEquals(View.GONE, settings.findViewById(R.id.ivSettings).getVisibility());
        Screens.click(settings, R.id.fl_shop);
        assertEquals(CoinsActivity.class.getName(), Screens.next(settings).getComponent().getClassName());

        // Back on the categories toolbar finishes that screen.
        Screens.click(categories, R.id.fl_back);
        assertTrue(categories.isFinishing());
    }

    /**
     * Reads MusicManager's private static player by reflection; having no player yet counts as not
     * playing.
     */
    private static boolean musicPlaying() throws ReflectiveOperationException {
        Field player = MusicManager.class.getDeclaredField("mPlayer");
        player.setAccessible(true);
        MediaPlayer music = (MediaPlayer) player.get(null);
        return music != null && music.isPlaying();
    }
}
