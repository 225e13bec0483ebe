/*
 * Robolectric tests of the inactivity reminders. The home screen enqueues three unique delayed
 * works; when each delay passes, it posts a notification whose text gives a level number and clue
 * and whose tap opens either the game or the levels screen. Time is moved in days by idling the
 * main looper, and notifications are read by id from the shadow `NotificationManager`.
 */
package com.galvavia.password;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galvavia.password.activity.LevelsActivity;
import com.galvavia.password.activity.MainActivity;
import com.galvavia.password.activity.PlayGameActivity;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;
import com.galvavia.password.module.roomDB.entities.LevelEntity;
import com.galvavia.password.module.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * WorkManager 2.8 times its delayed work with System.currentTimeMillis, which Robolectric moves
 * with the main looper's clock only in instrumented classes, hence androidx.work is instrumented.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work")
public class ReminderTest {

    private static ShadowNotificationManager notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Checks the title, the text and the activity class targeted by the tap intent of the
     * notification with that id.
     */
    private static void assertReminder(Context context, int id, String text, Class<?> opens) {
        Notification notification = notifications(context).getNotification(id);
        assertEquals(context.getString(R.string.can_you_guess), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(opens.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Days convert to whole minutes, truncated: 0.99 days is 1425 minutes, 1.01 days is 1454, and
     * 0.02 days is 28.
     */
    private static void waitDays(double days) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes((long) (days * 24 * 60)));
    }

    @Test
    public void remindersAfterOneThreeAndSevenDaysShowTheStoredLevelsClue() throws Exception {
        MainActivity home = Screens.home();
        for (String name : new String[] {AppConstants.ONE_DAY_WORK_MANAGER_TAG,
                AppConstants.THREE_DAY_WORK_MANAGER_TAG, AppConstants.SEVEN_DAY_WORK_MANAGER_TAG}) {
            // Each tag names one unique work, enqueued exactly once and still waiting.
            List<WorkInfo> work = WorkManager.getInstance(home).getWorkInfosForUniqueWork(name).get();
            assertEquals(1, work.size());
            assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        }
        ApplicationPrefs prefs = ApplicationPrefs.getInstance(home);
        LevelEntity dog = PassWordDatabase.getAppDatabase(home).levelDao().getLevelsByCategoryId(1).get(1);
        // With a stored level and a visible clue index of 2, the expected text formats the number
        // 2 with the clue at index 2 of that level.
        prefs.setLevelEntity(dog);
        prefs.setLastVisibleClueIndex(2);
        String expected = home.getString(R.string.clue_notification_desc, 2, dog.clues.get(2));

        // 1425 minutes is short of a day, so nothing is posted; 28 more make 1453, past the
        // one-day delay. The three-day reminder comes two days later and the seven-day one four
        // days after that, as ids 1, 2 and 3. All three open `PlayGameActivity` because a level is
        // stored.
        waitDays(0.99);
        assertEquals(0, notifications(home).size());
        waitDays(0.02);
        assertEquals(1, notifications(home).size());
        assertReminder(home, 1, expected, PlayGameActivity.class);
        waitDays(2);
        assertEquals(2, notifications(home).size());
        assertReminder(home, 2, expected, PlayGameActivity.class);
        waitDays(4);
        assertEquals(3, notifications(home).size());
        assertReminder(home, 3, expected, PlayGameActivity.class);
    }

    @Test
    public void aNewPlayersReminderOpensTheLevelsOfTheCategoryItNames() {
        MainActivity home = Screens.home();
        // With no stored level, the first reminder uses level 1's first clue and opens
        // `LevelsActivity`.
        waitDays(1.01);
        LevelEntity first = PassWordDatabase.getAppDatabase(home).levelDao().getLevelsByCategoryId(1).get(0);
        assertReminder(home, 1, home.getString(R.string.clue_notification_desc, 1, first.clues.get(0)), LevelsActivity.class);

        Intent tap = shadowOf(notifications(home).getNotification(1).contentIntent).getSavedIntent();
        // Starting the saved tap intent shows category 1's 25-level grid with level 1 current.
        RecyclerView grid = Screens.start(tap, LevelsActivity.class).findViewById(R.id.rvLevel);
        assertEquals(25, grid.getAdapter().getItemCount());
        assertEquals(R.drawable.green, Screens.background(grid, 0));
    }

    @Test
    public void withoutAStoredLevelTheReminderOffersTheNextLevelOfTheLastUnlockedCategory() {
        MainActivity home = Screens.home();
        PassWordDatabase db = PassWordDatabase.getAppDatabase(home);
        // Category 2 becomes the last unlocked category, and levels 26 to 28 are answered. So the
        // reminder offers its fourth level, index 3, as number 4 with that level's first clue.
        db.categoryDao().unlockCategory(2, true);
        for (int id = 26; id <= 28; id++) db.levelDao().isAnswered(id, true);
        assertNull(ApplicationPrefs.getInstance(home).getLevelEntity());

        waitDays(1.01);
        LevelEntity next = db.levelDao().getLevelsByCategoryId(2).get(3);
        assertReminder(home, 1, home.getString(R.string.clue_notification_desc, 4, next.clues.get(0)), LevelsActivity.class);

        // Every level of the last category done: the reminder names no level.
        db.categoryDao().unlockCategory(5, true);
        for (int id = 101; id <= 125; id++) db.levelDao().isAnswered(id, true);
        // 3.01 days have now passed in total, enough for the three-day reminder, which takes id 2.
        waitDays(2);
        assertReminder(home, 2, "", LevelsActivity.class);
    }
}
