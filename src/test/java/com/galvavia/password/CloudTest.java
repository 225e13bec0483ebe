/*
 * Robolectric tests of the cloud save kept in a Play Games snapshot. They check that solving a
 * level after sign-in writes the progress to the snapshot through a worker, and that a snapshot
 * uploaded before launch is restored into the database and prefs. They also check that an offline
 * save stays queued for retry, that a restore still happens when the first data import finishes
 * after sign-in, and that a cancelled sign-in leaves an error dialog over a usable home screen.
 * The sign-in reply and the snapshot reads use the same fixed account, so the app and the test see
 * the same snapshot.
 */
package com.galvavia.password;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galvavia.password.activity.MainActivity;
import com.galvavia.password.activity.PlayGameActivity;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.game_service.SaveGame;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.roomDB.entities.LevelEntity;
import com.galvavia.password.module.utils.AppConstants;
import com.galvavia.password.module.work.SaveGameWorker;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * Used both as the account in the sign-in reply and by the test's snapshots client, so the
     * test reads and writes the same save as the app.
     */
    private static final GoogleSignInAccount ACCOUNT =
            GoogleSignInAccount.fromAccount(new Account("player@example.com", "com.google"));

    /** Launches the app and answers its sign-in screen as the player would. */
    private static MainActivity launch(boolean signIn) {
        MainActivity home = Screens.start(MainActivity.class);
        // The home screen starts the sign-in screen for a result at launch; the test takes that
        // request in order to answer it.
        Intent signInScreen = shadowOf(home).getNextStartedActivityForResult().intent;
        // A cancelled sign-in carries no data, as a real cancel would.
        Intent data = signIn ? new Intent().putExtra("googleSignInAccount", ACCOUNT) : null;
        shadowOf(home).receiveResult(signInScreen, signIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        // Runs the posted result handling, and any restore it starts, before the caller checks
        // anything.
        Screens.idle();
        return home;
    }

    private static SnapshotsClient cloud() {
        return Games.getSnapshotsClient(RuntimeEnvironment.getApplication(), ACCOUNT);
    }

    private static Snapshot openSave() {
        // Opened with create set to true, so the snapshot exists even before anything has been
        // uploaded.
        return cloud().open(AppConstants.SNAPSHOT_NAME, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .getResult().getData();
    }

    /** Solves level 1 ("cat") as the player would, which hands the save to WorkManager. */
    private static void solveTheFirstLevel(MainActivity home) {
        PassWordDatabase db = PassWordDatabase.getAppDatabase(home);
        ApplicationPrefs prefs = ApplicationPrefs.getInstance(home);
        List<LevelEntity> levels = db.levelDao().getLevelsByCategoryId(1);
        // As the category and level lists leave them when level 1 ("cat") is opened.
        prefs.setCategoryEntity(db.categoryDao().getCategoriesFromDatabase().get(0));
        prefs.setLastCategoryId(5);
        prefs.setLastLevelId(25);
        prefs.setLevelEntity(levels.get(0));

        // Solves the level and taps next; idle then runs the save work that this hands off.
        Screens.solve(Screens.start(PlayGameActivity.class)).findViewById(R.id.ivNextGame).performClick();
        Screens.idle();
    }

    private static void upload(SaveGame saved) {
        Snapshot snapshot = openSave();
        // Stores SaveGame's JSON as the snapshot's contents, in the same form the app reads back.
        snapshot.getSnapshotContents().writeBytes(saved.toString().getBytes());
        cloud().commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build());
    }

    @Test
    public void solvingALevelSavesProgressToTheCloud() throws Exception {
        solveTheFirstLevel(launch(true));

        SaveGame save = new SaveGame(openSave().getSnapshotContents().readFully());
        // Keys are category ids as strings; after one solved level, only category "1" is present,
        // with 1 completed.
        assertEquals(1, save.getCategoryLevels().size());
        assertEquals(Integer.valueOf(1), save.getCategoryLevels().get("1"));
        assertEquals(1, save.getCategoryEntity().id);
        // The save made after solving carries no current level and the default clue index of -1.
        assertNull(save.getLevelEntity());
        assertEquals(-1, save.getLastVisibleClueIndex());
    }

    @Test
    public void freshInstallSignedInRestoresCloudProgress() throws Exception {
        // Category 1 has only 2 done, so category 2's levels written to level ids 1..4 would show;
        // finished category 3 unlocks category 4.
        SaveGame saved = new SaveGame();
        saved.setLevelStars("1", 2);
        saved.setLevelStars("2", 3);
        saved.setLevelStars("3", 25);
        LevelEntity current = new LevelEntity();
        current.levelId = 29;
        current.category_id = 2;
        current.level_no = 4;
        saved.setLevelEntity(current);
        CategoryEntity category = new CategoryEntity();
        category.id = 2;
        category.totalCompletedLevels = 3;
        saved.setCategoryEntity(category);
        saved.setLastVisibleClueIndex(2);
        upload(saved);

        MainActivity home = launch(true);
        PassWordDatabase db = PassWordDatabase.getAppDatabase(home);
        ApplicationPrefs prefs = ApplicationPrefs.getInstance(home);

        List<CategoryEntity> categories = db.categoryDao().getCategoriesFromDatabase();
        // Categories 4 and 5 have no saved count, so they read 0. Category 4 is unlocked because
        // category 3 has all 25 levels done, and category 5 stays locked.
        int[] completed = {2, 3, 25, 0, 0};
        boolean[] unlocked = {true, true, true, true, false};
        for (int i = 0; i < 5; i++) {
            assertEquals("category " + (i + 1), completed[i], categories.get(i).totalCompletedLevels);
            assertEquals("category " + (i + 1), unlocked[i], categories.get(i).isUnlocked);
        }
        List<LevelEntity> first = db.levelDao().getLevelsByCategoryId(1);
        List<LevelEntity> second = db.levelDao().getLevelsByCategoryId(2);
        List<LevelEntity> third = db.levelDao().getLevelsByCategoryId(3);
        // For category 1 with 2 done, list positions 0 and 1 are answered, position 2 is unlocked
        // but unanswered, and position 3 is locked.
        assertTrue(first.get(1).answered);
        assertFalse(first.get(2).answered);
        assertTrue(first.get(2).isLevelUnlocked);
        assertFalse(first.get(3).isLevelUnlocked);
        // For category 2 with 3 done, the same rule gives positions 0 to 2 answered, 3 unlocked
        // and 4 locked.
        for (int i = 0; i < 3; i++) assertTrue(second.get(i).answered);
        assertFalse(second.get(3).answered);
        assertTrue(second.get(3).isLevelUnlocked);
        assertFalse(second.get(4).isLevelUnlocked);
        assertTrue(third.get(24).answered);

        // The saved current level, category and clue index are copied into prefs.
        assertEquals(29, prefs.getLevelEntity().levelId);
        assertEquals(2, prefs.getCategoryEntity().id);
        assertEquals(2, prefs.getLastVisibleClueIndex());
        assertTrue(prefs.isIntroDone());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlMain).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_loading).getVisibility());
        // Continue is shown because prefs now hold a saved level.
        assertEquals(View.VISIBLE, home.findViewById(R.id.buttonContinue).getVisibility());
    }

    @Test
    public void aSaveThatCannotReachTheCloudIsRetried() throws Exception {
        MainActivity home = launch(true);
        // Goes offline before the level is solved, so the save worker's upload cannot reach the
        // snapshot.
        SnapshotsClient.setOffline(true);
        solveTheFirstLevel(home);
        // After one failed run the work is back in ENQUEUED with one attempt counted, which means
        // a retry was scheduled rather than the work ending.
        WorkInfo work = WorkManager.getInstance(home).getWorkInfosByTag(SaveGameWorker.class.getName()).get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        assertEquals(1, work.getRunAttemptCount());
    }

    @Test
    public void signInBeforeTheFirstImportEndsStillRestoresCloudProgress() {
        SaveGame saved = new SaveGame();
        saved.setLevelStars("2", 3);
        upload(saved);
        List<Runnable> imports = new ArrayList<>();
        // AsyncTask jobs are collected instead of run, so the first data import is still pending
        // when sign-in and the restore happen; running them afterwards finishes the import last.
        ShadowPausedAsyncTask.overrideExecutor(imports::add);

        MainActivity home = launch(true);
        imports.forEach(Runnable::run);
        Screens.idle();

        PassWordDatabase db = PassWordDatabase.getAppDatabase(home);
        // Position 1 is category 2, which holds the restored 3 even though its rows were imported
        // after the restore began.
        assertEquals(3, db.categoryDao().getCategoriesFromDatabase().get(1).totalCompletedLevels);
        assertTrue(db.levelDao().getLevelsByCategoryId(2).get(2).answered);
        assertTrue(db.levelDao().getLevelsByCategoryId(2).get(3).isLevelUnlocked);
        // The loading view is hidden once both the import and the restore have finished.
        assertEquals(View.GONE, home.findViewById(R.id.rl_loading).getVisibility());
    }

    @Test
    public void cancelledSignInShowsErrorAndAUsableHome() {
        MainActivity home = launch(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The dialog's message is the app's general sign-in error text.
        assertEquals(home.getString(R.string.signin_other_error), message.getText().toString());
        // The main view is shown and loading is hidden, so the game stays usable without sign-in.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlMain).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_loading).getVisibility());
    }
}
