/*
 * Robolectric tests of the home screen. They check that the first launch imports five categories
 * and 125 levels, shows the main view and queues the three reminder works, and that the daily gift
 * pays two coins only when the stored time falls on an earlier day, then fades its label. They
 * also check that the continue button chooses the level, levels or category screen from what prefs
 * hold and from the completion recorded in the database.
 */
package com.galvavia.password;

import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galvavia.password.activity.CategoryActivity;
import com.galvavia.password.activity.LevelsActivity;
import com.galvavia.password.activity.MainActivity;
import com.galvavia.password.activity.PlayGameActivity;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.roomDB.entities.LevelEntity;
import com.galvavia.password.module.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void firstLaunchImportsLevelsAndShowsHome() throws Exception {
        MainActivity home = Screens.home();
        PassWordDatabase db = PassWordDatabase.getAppDatabase(home);
        assertEquals(5, db.categoryDao().getCategoriesFromDatabase().size());
        // 5 categories of 25 levels each gives 125.
        assertEquals(125, countLevels(db));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlMain).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_loading).getVisibility());
        // Continue is hidden because a fresh install has no saved level or category.
        assertEquals(View.GONE, home.findViewById(R.id.buttonContinue).getVisibility());
        for (String tag : new String[] {AppConstants.ONE_DAY_WORK_MANAGER_TAG,
                AppConstants.THREE_DAY_WORK_MANAGER_TAG, AppConstants.SEVEN_DAY_WORK_MANAGER_TAG}) {
            // Each reminder is unique work named by its tag and waits in ENQUEUED.
            List<WorkInfo> work = WorkManager.getInstance(home).getWorkInfosForUniqueWork(tag).get();
            assertEquals(tag, WorkInfo.State.ENQUEUED, work.get(0).getState());
        }
    }

    @Test
    public void dailyGiftPaysTwoCoinsOncePerCalendarDay() {
        MainActivity home = Screens.home();
        ApplicationPrefs prefs = ApplicationPrefs.getInstance(home);
        // The first launch records a time but pays nothing, so coins start at 0 and the gift label
        // is hidden.
        assertEquals(0, prefs.getCoinsEarned());
        assertEquals(View.GONE, home.findViewById(R.id.tvDailyCoins).getVisibility());
        long today = prefs.getCoinsUpdatedTime();
        assertTrue(today > 0);

        // Moving the stored time back one day makes the next launch count as a new day.
        prefs.setCoinsUpdatedTime(today - TimeUnit.DAYS.toMillis(1));
        // setup() would already run the whole fade: drawing frames advances the clock past 2 s.
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(2, prefs.getCoinsEarned());
        // The payment adds 2 coins and sets the stored time back to today's value.
        assertEquals(today, prefs.getCoinsUpdatedTime());
        View gift = launch.get().findViewById(R.id.tvDailyCoins);
        assertEquals(View.VISIBLE, gift.getVisibility());
        launch.start().postCreate(null).resume().visible();
        // Three seconds of looper time covers the fade, which the comment above puts at just over
        // 2 s, so the label ends hidden.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, gift.getVisibility());

        home = Screens.home();
        // A second launch on the same day pays nothing more.
        assertEquals(2, prefs.getCoinsEarned());
        assertEquals(View.GONE, home.findViewById(R.id.tvDailyCoins).getVisibility());
    }

    @Test
    public void continueResumesSavedLevelElseSavedCategoryElseCategories() {
        MainActivity home = Screens.home();
        ApplicationPrefs prefs = ApplicationPrefs.getInstance(home);
        PassWordDatabase db = PassWordDatabase.getAppDatabase(home);
        CategoryEntity category = db.categoryDao().getCategoriesFromDatabase().get(0);
        LevelEntity level = db.levelDao().getLevelsByCategoryId(1).get(0);

        prefs.setLevelEntity(level);
        // A saved level that is not yet answered reopens that level.
        assertEquals(PlayGameActivity.class.getName(), continueOpens());

        level.answered = true;
        prefs.setLevelEntity(level);
        prefs.setCategoryEntity(category);
        // Once the level is answered, the saved category opens its level list.
        assertEquals(LevelsActivity.class.getName(), continueOpens());

        prefs.setCategoryEntity(null);
        // With neither a playable level nor a category saved, continue falls back to the category
        // list.
        assertEquals(CategoryActivity.class.getName(), continueOpens());
    }

    @Test
    public void continueAfterACategorySolvedByPlayOpensCategories() {
        MainActivity home = Screens.home();
        PassWordDatabase db = PassWordDatabase.getAppDatabase(home);
        // The copy stored when the category was tapped in the list: no level completed yet.
        ApplicationPrefs.getInstance(home).setCategoryEntity(db.categoryDao().getCategoriesFromDatabase().get(0));
        // The database now shows category 1 complete, while the copy in prefs still says 0
        // completed. Since continue opens the category list, the choice depends on the database's
        // completion.
        for (int id = 1; id <= 25; id++) db.levelDao().isAnswered(id, true);
        db.categoryDao().updateTotalCompletedLevel(1, 25);
        assertEquals(CategoryActivity.class.getName(), continueOpens());
    }

    private static String continueOpens() {
        // A fresh home screen is launched on each call so it reads the prefs as they are now; the
        // helper also requires continue to be visible.
        MainActivity home = Screens.home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.buttonContinue).getVisibility());
        Screens.click(home, R.id.buttonContinue);
        return Screens.next(home).getComponent().getClassName();
    }

    private static int countLevels(PassWordDatabase db) {
        int levels = 0;
        for (CategoryEntity category : db.categoryDao().getCategoriesFromDatabase()) {
            // Adds up the level count of each category in the database.
            levels += db.levelDao().getLevelsByCategoryId(category.id).size();
        }
        return levels;
    }
}
