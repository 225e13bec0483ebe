/*
 * Robolectric tests of the single-player level screen: revealing clues, the 30-second countdown,
 * coins, typing and checking guesses, time-out, keeping state across pause and restart, and what
 * solving a level unlocks and saves. Each test starts from the home screen. It then either walks
 * the category and level lists or calls `prepare`, which writes into Room and `ApplicationPrefs`
 * what those screens would, so `PlayGameActivity` finds its category and level on start. Time
 * moves only when the main looper is idled for a span, which drives the countdown, and dialogs are
 * read through `ShadowDialog`.
 */
package com.galvavia.password;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.galvavia.password.activity.CategoryActivity;
import com.galvavia.password.activity.LevelsActivity;
import com.galvavia.password.activity.MainActivity;
import com.galvavia.password.activity.PlayGameActivity;
import com.galvavia.password.dialog.DialogHowtoPlay;
import com.galvavia.password.dialog.DialogResult;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.roomDB.entities.LevelEntity;
import com.galvavia.password.module.work.SaveGameWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {
    /**
     * Set fresh before each test by `launch`; the helpers below use the same prefs and database as
     * the screens.
     */
    private MainActivity home;
    private ApplicationPrefs prefs;
    private PassWordDatabase db;

    @Before
    public void launch() {
        home = Screens.home();
        prefs = ApplicationPrefs.getInstance(home);
        db = PassWordDatabase.getAppDatabase(home);
    }

    @Test
    public void playerRevealsClueTypesAndSolvesLevelOne() {
        Screens.click(home, R.id.buttonCategories);
        CategoryActivity categories = Screens.follow(home, CategoryActivity.class);
        tapItem(categories.findViewById(R.id.rvCategory), 0, R.id.rl_main);
        LevelsActivity levels = Screens.follow(categories, LevelsActivity.class);
        tapItem(levels.findViewById(R.id.rvLevel), 0, R.id.llLevel);
        PlayGameActivity play = Screens.follow(levels, PlayGameActivity.class);

        // Before any clue is shown, typed letters are ignored.
        Screens.type(play, "C");
        assertEquals("", Screens.text(play, R.id.edtPassword));
        // Tapping the counter reveals the first clue and starts the countdown at 30, which drops
        // by one each second.
        Screens.click(play, R.id.tvCounter);
        assertEquals(1, clues(play));
        assertEquals("30", Screens.text(play, R.id.tvCounter));
        waitSeconds(1);
        assertEquals("29", Screens.text(play, R.id.tvCounter));
        // Backspace removes the X, so CAX becomes CAT.
        Screens.type(play, "CAX");
        Screens.click(play, R.id.ivBackSpace);
        Screens.type(play, "T");
        assertEquals("CAT", Screens.text(play, R.id.edtPassword));
        Screens.click(play, R.id.ivPlay);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof DialogResult && result.isShowing());
        // The result dialog's message reports how many clues were used, here one.
        assertEquals(play.getString(R.string.you_got_it_with_1_clue), text(result, R.id.tvCoinsMessage));
    }

    @Test
    public void wrongGuessesCoinsAndLastCountdownEndInTimeOut() {
        // Starts with exactly one coin on level 1 of category 1, whose answer is CAT as the
        // time-out dialog shows.
        prefs.setCoinsEarned(1);
        PlayGameActivity play = open(1, 1);
        Screens.click(play, R.id.tvCounter);
        Screens.type(play, "DOG");
        // A wrong guess clears the field, shows the wrong-answer hint and sets the counter back to
        // next clue. Typing is then blocked again until another clue is revealed.
        Screens.click(play, R.id.ivPlay);
        EditText field = play.findViewById(R.id.edtPassword);
        assertEquals("", field.getText().toString());
        assertEquals(play.getString(R.string.wrong_answer_guess_again), field.getHint().toString());
        assertEquals(play.getString(R.string.next_clue), Screens.text(play, R.id.tvCounter));
        Screens.type(play, "C");
        assertEquals("", field.getText().toString());

        // Each reveal runs a full 30-second countdown. Revealing clues 2 and 3 leaves the single
        // coin, and revealing clue 4 spends it, so the coin label ends at 0.
        for (int clue = 2; clue <= 4; clue++) {
            Screens.click(play, R.id.tvCounter);
            waitSeconds(30);
            assertEquals(play.getString(R.string.next_clue), Screens.text(play, R.id.tvCounter));
            assertEquals(clue < 4 ? 1 : 0, prefs.getCoinsEarned());
        }
        assertEquals("0", Screens.text(play, R.id.tvCoins));
        // With no coins, a tap shows `no_coins` and reveals nothing, so the count stays at 4.
        Screens.click(play, R.id.tvCounter);
        assertEquals(play.getString(R.string.no_coins), Screens.text(play, R.id.tvCounter));
        assertEquals(4, clues(play));

        // One new coin lets clue 5 appear and is spent. When that countdown runs out with no right
        // guess, the time-out dialog shows the answer.
        prefs.setCoinsEarned(1);
        Screens.click(play, R.id.tvCounter);
        assertEquals(5, clues(play));
        assertEquals(0, prefs.getCoinsEarned());
        waitSeconds(30);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof DialogResult && result.isShowing());
        assertEquals(play.getString(R.string.time_out), text(result, R.id.tvMessage));
        assertEquals("CAT", text(result, R.id.tvPassword));
    }

    @Test
    public void countdownPausesOffScreenAndRevealedCluesComeBack() {
        // The level is prepared without starting it, so the test holds a controller that can
        // pause, resume and destroy the activity.
        prepare(1, 1);
        ActivityController<PlayGameActivity> screen = Robolectric.buildActivity(PlayGameActivity.class).setup();
        PlayGameActivity play = screen.get();
        Screens.idle();
        Screens.click(play, R.id.tvHelp);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof DialogHowtoPlay && help.isShowing());

        // 5 of 30 seconds pass. The 60 seconds spent paused do not count, so after resume the
        // counter reads 25 and keeps ticking.
        Screens.click(play, R.id.tvCounter);
        waitSeconds(5);
        screen.pause();
        waitSeconds(60);
        screen.resume();
        Screens.idle();
        assertEquals("25", Screens.text(play, R.id.tvCounter));
        waitSeconds(1);
        assertEquals("24", Screens.text(play, R.id.tvCounter));
        // 30 more seconds finish that countdown, then a second clue is revealed before the
        // activity is torn down.
        waitSeconds(30);
        Screens.click(play, R.id.tvCounter);
        screen.pause().stop().destroy();

        // A new screen shows both revealed clues. Its counter offers the next clue instead of
        // resuming a countdown.
        PlayGameActivity reopened = Screens.start(PlayGameActivity.class);
        assertEquals(2, clues(reopened));
        assertEquals(reopened.getString(R.string.next_clue), Screens.text(reopened, R.id.tvCounter));
    }

    @Test
    public void nextGameAnswersLevelUnlocksNextAndSaves() throws Exception {
        PlayGameActivity play = open(1, 1);
        // The result dialog of the solved level goes to `nextGame`, and the game must then hand
        // over to the levels screen and finish.
        nextGame(Screens.solve(play));
        Screens.follow(play, LevelsActivity.class);
        assertTrue(play.isFinishing());
        // Level 1 is now answered and level 2 unlocked while level 3 is untouched, and the
        // category counts one completed level. The stored clue index resets to -1, the stored
        // level is cleared, and one save work is queued under the worker's class name tag.
        List<LevelEntity> levels = db.levelDao().getLevelsByCategoryId(1);
        assertTrue(levels.get(0).answered);
        assertTrue(levels.get(1).isLevelUnlocked);
        assertFalse(levels.get(2).isLevelUnlocked);
        assertEquals(1, category(1).totalCompletedLevels);
        assertEquals(-1, prefs.getLastVisibleClueIndex());
        assertNull(prefs.getLevelEntity());
        assertEquals(1, WorkManager.getInstance(play).getWorkInfosByTag(SaveGameWorker.class.getName()).get().size());
    }

    @Test
    public void lastLevelUnlocksNextCategoryAndLastCategoryGoesHome() {
        // Level 25 is the last of category 1, so solving it unlocks category 2 only and opens the
        // category list.
        PlayGameActivity play = open(1, 25);
        nextGame(Screens.solve(play));
        Screens.follow(play, CategoryActivity.class);
        assertTrue(category(2).isUnlocked);
        assertFalse(category(3).isUnlocked);

        // Level 125 ends category 5, the last one, so solving it goes home and clears the stored
        // category.
        play = open(5, 125);
        nextGame(Screens.solve(play));
        Screens.follow(play, MainActivity.class);
        assertNull(prefs.getCategoryEntity());
    }

    @Test
    public void interstitialOnFifthLevelBlocksCluesUntilClosed() {
        // The screen is resumed but never made visible. Until `visible` runs, taps on the counter
        // and on help neither reveal a clue nor open a new dialog; afterwards, once the looper
        // idles, the same tap reveals the first clue.
        prepare(1, 5);
        ActivityController<PlayGameActivity> screen = Robolectric.buildActivity(PlayGameActivity.class);
        PlayGameActivity play = screen.create().start().postCreate(null).resume().get();
        Dialog before = ShadowDialog.getLatestDialog();
        play.findViewById(R.id.tvCounter).performClick();
        play.findViewById(R.id.tvHelp).performClick();
        assertEquals(0, clues(play));
        assertSame(before, ShadowDialog.getLatestDialog());
        screen.visible();
        Screens.idle();
        Screens.click(play, R.id.tvCounter);
        assertEquals(1, clues(play));
    }

    /**
     * Relies on categories coming back in id order from 1, so id 3 is index 2.
     */
    private CategoryEntity category(int id) {
        return db.categoryDao().getCategoriesFromDatabase().get(id - 1);
    }

    /**
     * Taps next game on the result dialog, lets the resulting work run, and checks that the dialog
     * closed.
     */
    private static void nextGame(Dialog result) {
        result.findViewById(R.id.ivNextGame).performClick();
        Screens.idle();
        assertFalse(result.isShowing());
    }

    /**
     * The holder at that position must already be bound; otherwise
     * `findViewHolderForAdapterPosition` returns null and this line throws.
     */
    private static void tapItem(RecyclerView list, int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        Screens.idle();
    }

    /** Opens a level with the prefs the category, level screens and level tap would have stored. */
    private PlayGameActivity open(int categoryId, int levelId) {
        prepare(categoryId, levelId);
        return Screens.start(PlayGameActivity.class);
    }

    /**
     * Unlocks the category and the level, then stores the id of the last category, the selected
     * category, the id of the category's last level and the level itself. Level ids run on across
     * categories, so the list index is `levelId` minus the category's first id: category 5 starts
     * at 101, so level 125 is index 24.
     */
    private void prepare(int categoryId, int levelId) {
        db.categoryDao().unlockCategory(categoryId, true);
        db.levelDao().unlockLevel(levelId, true);
        List<LevelEntity> levels = db.levelDao().getLevelsByCategoryId(categoryId);
        List<CategoryEntity> categories = db.categoryDao().getCategoriesFromDatabase();
        prefs.setLastCategoryId(categories.get(categories.size() - 1).id);
        prefs.setCategoryEntity(category(categoryId));
        prefs.setLastLevelId(levels.get(levels.size() - 1).levelId);
        prefs.setLevelEntity(levels.get(levelId - levels.get(0).levelId));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The number of revealed clues is the item count of the clues list.
     */
    private static int clues(PlayGameActivity play) {
        return ((RecyclerView) play.findViewById(R.id.rvClues)).getAdapter().getItemCount();
    }

    /**
     * Advances the main looper clock and runs every delayed task due in that span, such as
     * countdown ticks.
     */
    private static void waitSeconds(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
