/*
 * Runs the home screen: it starts Google sign-in for games with saved-game access, imports the
 * category data into the local database when the stored data version differs, grants a daily coin
 * bonus, schedules reminder work, and sends the three buttons to the play, level and category
 * screens. Cloud progress comes back by opening one snapshot: its category-to-levels map is
 * written into the level and category tables, and its current level, category and clue index go to
 * preferences. Either the import callback starts that open, or the sign-in result starts it when
 * the import is already recorded. loadingSnapshot is set on the first open and never cleared here,
 * so no later request starts another.
 */
package com.galvavia.password.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.galvavia.password.R;
import com.galvavia.password.module.app.AppController;
import com.galvavia.password.module.base.ActivityBase;
import com.galvavia.password.module.game_service.SaveGame;
import com.galvavia.password.module.parsing.AddCategories;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.roomDB.entities.LevelEntity;
import com.galvavia.password.module.utils.AppConstants;
import com.galvavia.password.module.utils.AppUtility;
import com.galvavia.password.module.utils.LogUtil;
import com.galvavia.password.module.work.NotificationWorkManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MainActivity extends ActivityBase implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    private ImageView buttonContinue, buttonCategories, buttonPlayWithFriends;
    private RelativeLayout rlMain, rlLoading;
    private TextView tvDailyCoins;


    /**
     * Request code that onActivityResult matches to pick out the sign-in result from any other
     * result.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Client that getSnapShot opens the snapshot with. It is filled from AppController in
     * onCreate, and again in getSnapShot only while it is still null.
     */
    private SnapshotsClient snapshotsClient;
    /**
     * Client built on each connect and published to AppController. getSnapShot sees it only
     * through AppController, and only when snapshotsClient is still null.
     */
    private SnapshotsClient mSnapshotsClient = null;
    /**
     * Set true when getSnapShot starts an open. Every caller of getSnapShot checks it first, so
     * one activity instance opens the snapshot at most once.
     */
    private boolean loadingSnapshot = false;
    /**
     * Compared by reference in onConnected, so a fresh account object for the same user counts as
     * a different account.
     */
    GoogleSignInAccount mSignedInAccount = null;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Drive app-folder scope is requested because saved-game snapshots are stored in the
        // app folder.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .build());
        // The sign-in screen is launched before the layout is set. Its result only arrives through
        // onActivityResult after onCreate returns, so the views already exist when onConnected or
        // updateHomeView runs.
        startSignInIntent();
        setContentView(R.layout.activity_main);
        initComponents();
        // May still be null here, in which case getSnapShot asks AppController again.
        snapshotsClient = AppController.getSnapshotsClient(MainActivity.this);
        setAppReminder();
        Log.d(TAG, "DEVICE DIMENTION: " + AppUtility.getDeviceDensityString(this));
    }

    /**
     * Restarts the three reminder countdowns on every launch. If the app is opened and then
     * reopened a day later, the one-day reminder moves to a day after the second launch.
     */
    private void setAppReminder() {
        WorkManager.getInstance().cancelUniqueWork(AppConstants.ONE_DAY_WORK_MANAGER_TAG);
        WorkManager.getInstance().cancelUniqueWork(AppConstants.THREE_DAY_WORK_MANAGER_TAG);
        WorkManager.getInstance().cancelUniqueWork(AppConstants.SEVEN_DAY_WORK_MANAGER_TAG);

        // Each request gets a distinct "id" input value: the 1-day request carries 1, the 3-day
        // one 2 and the 7-day one 3.
        Data data1 = new Data.Builder().putInt("id", 1).build();
        Data data2 = new Data.Builder().putInt("id", 2).build();
        Data data3 = new Data.Builder().putInt("id", 3).build();

        // 1 days
        OneTimeWorkRequest work1 =
                new OneTimeWorkRequest.Builder(
                        NotificationWorkManager.class).setInitialDelay(1, TimeUnit.DAYS).setInputData(data1)
                        .build();

        // 3 days
        OneTimeWorkRequest work3 =
                new OneTimeWorkRequest.Builder(NotificationWorkManager.class)
                        .setInitialDelay(3, TimeUnit.DAYS).setInputData(data2)
                        .build();

        // 7 days
        OneTimeWorkRequest work7 =
                new OneTimeWorkRequest.Builder(
                        NotificationWorkManager.class).setInitialDelay(7, TimeUnit.DAYS).setInputData(data3)
                        .build();

        // REPLACE drops any still-pending request under the same unique name, so at most one
        // request per name is queued.
        WorkManager.getInstance().enqueueUniqueWork(
                AppConstants.ONE_DAY_WORK_MANAGER_TAG,
                ExistingWorkPolicy.REPLACE, work1);

        WorkManager.getInstance().enqueueUniqueWork(
                AppConstants.THREE_DAY_WORK_MANAGER_TAG,
                ExistingWorkPolicy.REPLACE, work3);

        WorkManager.getInstance().enqueueUniqueWork(
                AppConstants.SEVEN_DAY_WORK_MANAGER_TAG,
                ExistingWorkPolicy.REPLACE, work7);

    }

    public void startSignInIntent() {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Progress can change in the screens this one opens, so the Continue button is re-evaluated on
     * each return.
     */
    @Override protected void onResume() {
        super.onResume();
        updateHomeView();
    }

    /**
     * The loading layer and the main layer swap, so the buttons cannot be pressed while data is
     * imported or restored.
     */
    private void showLoading() {
        rlLoading.setVisibility(View.VISIBLE);
        rlMain.setVisibility(View.GONE);
    }

    private void hideLoading() {
        rlLoading.setVisibility(View.GONE);
        rlMain.setVisibility(View.VISIBLE);
    }

    /**
     * Continue is hidden only when preferences hold neither a saved level nor a saved category;
     * either one alone makes it visible.
     */
    private void updateHomeView() {
        if (prefs.getLevelEntity() == null) {
            if (prefs.getCategoryEntity() == null) {
                buttonContinue.setVisibility(View.GONE);
            } else {
                buttonContinue.setVisibility(View.VISIBLE);
            }
        } else {
            buttonContinue.setVisibility(View.VISIBLE);
        }
    }

    private void initComponents() {
        buttonContinue = findViewById(R.id.buttonContinue);
        buttonCategories = findViewById(R.id.buttonCategories);
        buttonPlayWithFriends = findViewById(R.id.buttonPlayWithFriends);
        rlMain = findViewById(R.id.rlMain);
        rlLoading = findViewById(R.id.rl_loading);
        tvDailyCoins = findViewById(R.id.tvDailyCoins);

        buttonContinue.setOnClickListener(this);
        buttonCategories.setOnClickListener(this);
        buttonPlayWithFriends.setOnClickListener(this);

        // Same visibility rule as updateHomeView, applied once before the first onResume.
        if (prefs.getLevelEntity() == null) {
            if (prefs.getCategoryEntity() == null) {
                buttonContinue.setVisibility(View.GONE);
            } else {
                buttonContinue.setVisibility(View.VISIBLE);
            }
        } else {
            buttonContinue.setVisibility(View.VISIBLE);
        }

        // The import runs whenever the stored marker differs from XML_DATA_UPDATE, so changing
        // that constant makes the data import again on the next launch.
        if (prefs.isCategoryAddedToDB() != AppConstants.XML_DATA_UPDATE) {
            showLoading();
            addCategoriesToDatabase();
        }
        getDailyCoinReward();
    }

    /**
     * Truncates the current time to local midnight and compares it with the midnight stored at the
     * last award. If the stored value is yesterday's midnight, now is larger, 2 coins are added
     * and today's midnight is stored. A second launch the same day finds the values equal and adds
     * nothing.
     */
    private void getDailyCoinReward() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        LogUtil.debug("cal" + calendar.getTime());
        long now = calendar.getTimeInMillis(); // milli seconds
        // Zero means no time was ever stored. Seeding it with today's midnight makes now equal to
        // last, so the very first launch gives no bonus.
        if (prefs.getCoinsUpdatedTime() == 0) {
            prefs.setCoinsUpdatedTime(now);
        }
        long last = prefs.getCoinsUpdatedTime(); // milli seconds
        LogUtil.debug("now  " + now);
        LogUtil.debug("last " + last);
        if (now > last) {
            tvDailyCoins.setVisibility(View.VISIBLE);
            prefs.setCoinsUpdatedTime(now);
            prefs.setCoinsEarned(prefs.getCoinsEarned() + 2);
            animateTextView();
        }
    }

    /**
     * The label fades out and is set to GONE when the animation ends, so it does not show again
     * once the fade is over.
     */
    private void animateTextView() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                tvDailyCoins.setVisibility(View.GONE);
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        tvDailyCoins.startAnimation(animation);
    }

    /**
     * When the import reports completion, the callback records the data version, so the import is
     * skipped next time, and then opens the snapshot unless an open has already started.
     */
    private void addCategoriesToDatabase() {
        AddCategories addCategories = new AddCategories(this, dbHelper);
        addCategories.setCategoryCallback(() -> {
            prefs.setCategoryAddedToDB(AppConstants.XML_DATA_UPDATE);
            if (!loadingSnapshot) {
                getSnapShot();
            }
        });
        addCategories.execute();
    }

    /**
     * Continue goes to the deepest screen that can be resumed. An unanswered saved level opens the
     * play screen. Otherwise a saved category with fewer than 25 completed levels opens its level
     * list. A category with 25 completed, or no saved category, opens the category list. CLEAR_TOP
     * reuses an existing copy of the target in the task.
     */
    @Override public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.buttonContinue:
                if (prefs.getLevelEntity() != null && !prefs.getLevelEntity().answered) {
                    intent = new Intent(this, PlayGameActivity.class);
                } else if (prefs.getCategoryEntity() != null && dbHelper.levelDao().noOfCompletedLevel(prefs.getCategoryEntity().id) < 25) {
                    intent = new Intent(this, LevelsActivity.class);
                } else {
                    intent = new Intent(this, CategoryActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                break;
            case R.id.buttonCategories:
                intent = new Intent(this, CategoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.buttonPlayWithFriends:
                intent = new Intent(this, MultiPlayerCategoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Sends a successful silent sign-in to onConnected and a failed one to onDisconnected.
     */
    public void signInSilently() {
        Log.d(TAG, "signInSilently()");
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d(TAG, "signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });
    }

    /**
     * Game pop-ups are shown at the top centre of this window. Both branches build a snapshots
     * client for the account and publish it to AppController; only the changed-account branch
     * stores the new account. Either branch opens the snapshot when the import is recorded and no
     * open has started.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
        GamesClient gamesClient = Games.getGamesClient(this, googleSignInAccount);
        gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        gamesClient.setViewForPopups(getWindow().getDecorView());

        if (mSignedInAccount != googleSignInAccount) {
            // different account
            mSignedInAccount = googleSignInAccount;
            onAccountChanged(googleSignInAccount);
            Log.d(TAG, "onConnected(): mSignedInAccount != googleSignInAccount");
        } else {
            // getSnapShot keeps using its own snapshotsClient field, so this new client is reached
            // there only if that field was still null.
            mSnapshotsClient = Games.getSnapshotsClient(this, googleSignInAccount);
            AppController.setSnapShotClient(mSnapshotsClient);
            // Before the first import ends, its callback opens the snapshot instead.
            if (!loadingSnapshot && prefs.isCategoryAddedToDB() == AppConstants.XML_DATA_UPDATE) {
                getSnapShot();
            }
        }
    }

    private void onAccountChanged(GoogleSignInAccount googleSignInAccount) {
        mSnapshotsClient = Games.getSnapshotsClient(this, googleSignInAccount);
        AppController.setSnapShotClient(mSnapshotsClient);
        Log.d(TAG, "Sign-in successful! Loading game state from cloud.");
        if (!loadingSnapshot && prefs.isCategoryAddedToDB() == AppConstants.XML_DATA_UPDATE) {
            getSnapShot();
        }
    }

    /**
     * Opens the snapshot named "PASSWORD_SNAPSHOT" with resolution policy 4 through
     * mSnapshotsClient and only logs the conflict id or the data. It needs onConnected to have set
     * mSnapshotsClient first.
     */
    void showSnapshots() {
        mSnapshotsClient.open("PASSWORD_SNAPSHOT", true, 4).addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> snapshotDataOrConflict) {
                if (snapshotDataOrConflict.isConflict()) {
                    Log.d(TAG, snapshotDataOrConflict.getConflict().getConflictId());
                } else {
                    Log.d(TAG, "SnapShotData: " + snapshotDataOrConflict.getData().toString());
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
            }
        }).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                Log.d(TAG, "SnapShot Open, onComplete: ");
            }
        });
    }

    /**
     * Only logs: the home screen keeps working offline with local progress.
     */
    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sign-in request is handled here. On failure the dialog shows a fixed string,
        // not the API message.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when sign-in failed or was cancelled, which leads
                // to the dialog path.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                apiException.printStackTrace();
                String message = getString(R.string.signin_other_error);
                onDisconnected();

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
                // Restores the Continue button state from local preferences, since no cloud
                // progress was loaded.
                updateHomeView();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the loading screen first; it is hidden by readSavedGame or an error path. Uses
     * AppController's client when none is held yet; if both are null, no snapshot is opened and
     * the home screen shows again.
     */
    void getSnapShot() {
        showLoading();
        if (snapshotsClient == null) {
            snapshotsClient = AppController.getSnapshotsClient(MainActivity.this);
        }
        if (snapshotsClient != null) {
            // The flag is raised before the asynchronous open, so a sign-in result or import
            // callback arriving meanwhile does not start a second open.
            loadingSnapshot = true;
            snapshotsClient
                    .open(AppConstants.SNAPSHOT_NAME, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                    .addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                        @Override public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> snapshotDataOrConflict) {
                            if (snapshotDataOrConflict.isConflict()) {
                                Log.d(TAG, snapshotDataOrConflict.getConflict().getConflictId());
                                // Resolves by passing the server's conflicting snapshot back under
                                // the same name. The resolve task is not awaited and nothing is
                                // read, so the loading screen is dropped straight away.
                                snapshotsClient.resolveConflict(AppConstants.SNAPSHOT_NAME, snapshotDataOrConflict.getConflict().getSnapshot());
                                hideLoading();
                                updateHomeView();
                            } else {
                                if (snapshotDataOrConflict.getData() != null) {
                                    try {
                                        readSavedGame(snapshotDataOrConflict.getData());
                                        Log.i(TAG, "Snapshot loaded.");
                                    } catch (IOException e) {
                                        Log.e(TAG, "Error while reading snapshot contents: " + e.getMessage());
                                        hideLoading();
                                        updateHomeView();
                                    }
                                    // Runs after reading whether or not it succeeded: the snapshot
                                    // is only read, so it is released without writing anything
                                    // back.
                                    snapshotsClient.discardAndClose(snapshotDataOrConflict.getData());
                                }
                                Log.d(TAG, snapshotDataOrConflict.getData().toString());
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        // An open failure leaves local progress untouched and just brings the home
                        // screen back.
                        @Override public void onFailure(@NonNull Exception e) {
                            e.printStackTrace();
                            hideLoading();
                            updateHomeView();
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                        @Override
                        public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                            Log.d(TAG, "SnapShot Open, onComplete: ");

                        }
                    });
        } else {
            hideLoading();
            updateHomeView();
        }
    }

    /**
     * Parses the snapshot bytes with SaveGame and, for each category id key, replays its
     * completed-level count into the database. Then it copies the saved level, category and clue
     * index into preferences and ends the loading screen. Level j of a category, counted from 1,
     * sits at index j-1 of getLevelsByCategoryId's list.
     */
    private void readSavedGame(Snapshot snapshotData) throws IOException {

        SaveGame saveGame = new SaveGame(
                snapshotData.getSnapshotContents().readFully());

        Map<String, Integer> categoryLevel = saveGame.getCategoryLevels();
        List<CategoryEntity> categoryEntities = dbHelper.categoryDao().getCategoriesFromDatabase();
        // Example: key "2" with value 3 in a category of 5 levels unlocks category 2, stores 3
        // completed, unlocks its first level, marks its levels 1..3 answered and unlocks 2..4.
        for (String s : categoryLevel.keySet()) {
            int categoryId = Integer.parseInt(s);
            List<LevelEntity> levelEntities = dbHelper.levelDao().getLevelsByCategoryId(categoryId);
            dbHelper.categoryDao().unlockCategory(categoryId, true);
            dbHelper.categoryDao().updateTotalCompletedLevel(categoryId, categoryLevel.get(s));
            for (int j = 1; j <= categoryLevel.get(s); j++) {
                if (j == 1) {
                    dbHelper.levelDao().unlockLevel(levelEntities.get(0).levelId, true);
                }
                // Below the last level, level j is marked answered and the level after it is
                // unlocked. At the last level, that level is marked answered and category id+1 is
                // unlocked, unless the id equals the number of categories.
                if (j != levelEntities.size()) {
                    int nextLevelNumber = j + 1;
                    LogUtil.debug("next level" + nextLevelNumber);
                    dbHelper.levelDao().isAnswered(levelEntities.get(j - 1).levelId, true);
                    dbHelper.levelDao().unlockLevel(levelEntities.get(j).levelId, true);
                } else {
                    dbHelper.levelDao().isAnswered(levelEntities.get(j - 1).levelId, true);
                    if (categoryId != categoryEntities.size()) {
                        dbHelper.categoryDao().unlockCategory(categoryId + 1, true);
                    }
                }
            }

        }
        // Preferences are overwritten after the tables, so Continue uses the cloud's current level
        // and category even if local ones existed.
        prefs.setLevelEntity(saveGame.getLevelEntity());
        prefs.setCategoryEntity(saveGame.getCategoryEntity());
        prefs.setLastVisibleClueIndex(saveGame.getLastVisibleClueIndex());
        Log.d(TAG, "readSavedGame: " + saveGame.toString());
        if (saveGame.getCategoryEntity() != null) {
            Log.d(TAG, "CategoryEntity: " + saveGame.getCategoryEntity().toString());
        }
        if (saveGame.getLevelEntity() != null) {
            Log.d(TAG, "LevelEntity: " + saveGame.getLevelEntity().toString());
        }
        // Marks the intro as done, since restored progress means the player has played before.
        prefs.setIntroDone(true);
        hideLoading();
        updateHomeView();
    }


    @Override protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds its own client with the default games options instead of reusing mGoogleSignInClient,
     * and only logs when sign-out completes.
     */
    private void signOut() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override public void onComplete(@NonNull Task<Void> task) {
                Log.d(TAG, "User signout");
            }
        });
    }
}
