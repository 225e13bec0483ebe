/*
 * Runs one level of a password-guessing game. Clues of the level entity stored in preferences are
 * revealed one at a time, and each reveal starts a 30-second countdown during which the on-screen
 * letter keys type into the guess field. The guess is judged when the play key is pressed or when
 * the last clue's countdown ends, and a result dialog calls back into processToNextLevel to record
 * progress in the database and move to another screen. The number of revealed clues is kept in
 * preferences so that reopening an unanswered level restores them. Levels whose number is a
 * multiple of five first load an interstitial ad that blocks input until it closes or fails.
 */
package com.galvavia.password.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.galvavia.password.R;
import com.galvavia.password.dialog.DialogHowtoPlay;
import com.galvavia.password.dialog.DialogResult;
import com.galvavia.password.module.adapter.ClueAdapter;
import com.galvavia.password.module.app.AppController;
import com.galvavia.password.module.base.ActivityBase;
import com.galvavia.password.module.custom.CountDownTimerWithPause;
import com.galvavia.password.module.game_service.SaveGame;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.roomDB.entities.LevelEntity;
import com.galvavia.password.module.utils.AppConstants;
import com.galvavia.password.module.utils.LogUtil;
import com.galvavia.password.module.utils.MusicManager;
import com.galvavia.password.module.work.SaveGameWorker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PlayGameActivity extends ActivityBase implements DialogResult.InterfaceNextGame, View.OnClickListener {
    /**
     * Public action string that evaluates to com.password.coins.
     */
    public static final String UPDATE_COIN_VALUE = "com.password." + "coins";
    private static String TAG = "PlayGameActivity";
    private RecyclerView rvClues;
    private ClueAdapter clueAdapter;
    private List<String> clues;
    private TextView tvCounter;
    /**
     * Number of clues revealed so far, which is also the index of the next clue to reveal; it is
     * passed to DialogResult and saved as the last visible clue index.
     */
    private int counter = 0;
    /**
     * Whole seconds left on the current clue countdown, as shown in tvCounter.
     */
    private int timeCounter = 0;
    private CountDownTimerWithPause countDown;
    /**
     * True while a clue countdown is ticking; letter keys only type while it is set, and the
     * counter button ignores taps while it is set.
     */
    private boolean isCounterRunning = false;
    /**
     * Armed on every tick and cleared when the time-up sound plays or the answer is checked, so
     * that sound plays at most once per countdown.
     */
    private boolean canPlayMusicOnFinish = false;
    /**
     * While set, counter taps and the help and ad buttons are ignored; it covers both loading and
     * showing of the interstitial.
     */
    private boolean isInterstitialRunning = false;
    private EditText edtPassword;
    private LevelEntity levelEntity;
    private DialogHowtoPlay howtoPlayDialog;
    private TextView tvHelp, tvAd;
    private DialogResult dialogResult;
    private TextView tvA, tvB, tvC, tvD, tvE, tvF, tvG, tvH, tvI, tvJ, tvK, tvL, tvM, tvN, tvO, tvP, tvQ, tvR, tvS, tvT, tvU, tvV, tvW, tvX, tvY, tvZ;
    private ImageView ivBackSpace, ivPlay;
    /**
     * Whether the reward-ad cooldown has ended, kept in step with the tvAd label by
     * startRewardVideoTimer.
     */
    private boolean canWatchRewardVideo = true;
    private CountDownTimer countDownRewardTimer;
    private SnapshotsClient snapshotsClient;
    /**
     * Holds the contents of the snapshot most recently opened by getSnapShot.
     */
    private SnapshotContents snapshotContents = null;
    private MediaPlayer mPlayer;
    /**
     * Tapping the counter reveals the next clue. The hint is reset before the running check, so a
     * tap during a countdown still replaces a "wrong answer" hint.
     */
    View.OnClickListener counterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInterstitialRunning) {
                return;
            }
            edtPassword.setHint(getResources().getString(R.string.guess_the_password));
            if (isCounterRunning) {
                return;
            }
            // Once every clue has been revealed, a tap only resets the hint.
            if (counter < levelEntity.clues.size()) {
                startCountDown();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game);
        setToolbarMain(R.drawable.password);
        // The level to play comes from preferences, not from the intent. initComponents must run
        // before setEarlierOpenedClues, which adds to the clue list and adapter it creates.
        levelEntity = prefs.getLevelEntity();
        initComponents();
        setUpKeyBoard();
        setEarlierOpenedClues();
        playInterstitialVideo();
        snapshotsClient = AppController.getSnapshotsClient(this);
    }

    private void playInterstitialVideo() {
        // Only every fifth level shows an ad: level 10 gives 10 % 5 == 0 and loads one, level 7
        // does not. The flag is set before loading so that input stays blocked while the ad loads.
        if (levelEntity.level_no % 5 == 0) {
            isInterstitialRunning = true;
            adMobHelper.loadInterstitialAd(adListener);
        }
    }

    /**
     * Restores the clues revealed in an earlier visit. Answered levels always start empty, and a
     * saved index of -1 means nothing was stored.
     */
    private void setEarlierOpenedClues() {
        if (levelEntity.answered) {
            return;
        }
        if (prefs.getLastVisibleClueIndex() == -1) {
            return;
        }
        // With a saved index of 3, counter becomes 3 and subList(0, 3) adds clues 0, 1 and 2,
        // because the end index is exclusive. The next tap then reveals clue 3.
        counter = prefs.getLastVisibleClueIndex();
        clues.addAll(levelEntity.clues.subList(0, counter));
        clueAdapter.notifyDataSetChanged();
        playMusicOnAction(R.raw.clue);
        rvClues.smoothScrollToPosition(clues.size() - 1);
        // If the saved index equals the clue count, every clue was already shown. The guess is
        // judged at once, and with an empty guess and no clues left, checkAnswer opens the failure
        // dialog.
        if (counter < levelEntity.clues.size()) {
            isCounterRunning = false;
            tvCounter.setText(R.string.next_clue);
        } else {
            checkAnswer();
        }
    }

    private void initComponents() {
        rvClues = findViewById(R.id.rvClues);
        tvCounter = findViewById(R.id.tvCounter);
        edtPassword = findViewById(R.id.edtPassword);
        tvHelp = findViewById(R.id.tvHelp);
        tvAd = findViewById(R.id.tvAd);

        // Clues are added to this list, and notifyDataSetChanged is then called on the adapter
        // built from it.
        clues = new ArrayList<>();
        clueAdapter = new ClueAdapter(this, clues);
        rvClues.setAdapter(clueAdapter);

        tvCounter.setOnClickListener(counterClickListener);
        tvHelp.setOnClickListener(this);
        tvAd.setOnClickListener(this);
    }

    /**
     * Reveals clue counter and starts its countdown. On an answered level every clue is free. On
     * an unanswered level clues 0 to 2 are free, and clues 3 and 4 cost one coin each.
     */
    private void startCountDown() {
        //you can open clues
        if (levelEntity.answered) {
            clues.add(levelEntity.clues.get(counter));
        } else if (counter < 3) {
            clues.add(levelEntity.clues.get(counter));
        } else {
            //if you have coin
            if ((prefs.getCoinsEarned() > 0 && counter == 3) || (prefs.getCoinsEarned() > 0 && counter == 4)) {
                clues.add(levelEntity.clues.get(counter));
                prefs.setCoinsEarned(prefs.getCoinsEarned() - 1);
                setCoinsValue();
            } else {
                tvCounter.setText(getResources().getString(R.string.no_coins));
                // Returning here leaves counter unchanged and starts no timer. isCounterRunning
                // stays false, so a later tap tries the same clue again.
                return;
            }
        }
        clueAdapter.notifyDataSetChanged();
        playMusicOnAction(R.raw.clue);
        rvClues.smoothScrollToPosition(clues.size() - 1);
        // Incremented after the clue is added, so counter again equals the number of revealed
        // clues.
        counter++;
        // Progress is only stored for unanswered levels, so replaying an answered level never
        // writes the saved clue index.
        if (!levelEntity.answered) {
            prefs.setLastVisibleClueIndex(counter);
        }
        // A 30-second countdown that ticks every 1000 ms for the clue just revealed.
        countDown = new CountDownTimerWithPause(30000, 1000) {
            @Override
            public void onTick(long l) {
                isCounterRunning = true;
                canPlayMusicOnFinish = true;
                // The remaining milliseconds are turned into whole seconds, so 9500 gives 9.
                timeCounter = (int) (l / 1000);
                tvCounter.setText(String.valueOf(timeCounter));
                // Beeps once per tick during the last ten seconds, and only while the activity is
                // not paused.
                if (!isActivitypause && timeCounter <= 10) {
                    playMusicOnAction(R.raw.beep);
                }
            }

            @Override
            public void onFinish() {
                // If clues remain, the counter becomes a next-clue button again. After the last
                // clue's time runs out, the guess is judged instead.
                if (counter < levelEntity.clues.size()) {
                    isCounterRunning = false;
                    tvCounter.setText(R.string.next_clue);
                    if (!isActivitypause && canPlayMusicOnFinish) {
                        canPlayMusicOnFinish = false;
                        playMusicOnAction(R.raw.times_up);
                    }
                } else {
                    checkAnswer();
                }
            }
        };
        // The timer is kept in countDown so that the lifecycle methods and checkAnswer can pause,
        // resume or cancel it.
        countDown.start();
    }

    @Override
    protected void onResume() {
        // Recomputes the reward-ad cooldown each time the screen returns, then resumes a paused
        // clue countdown.
        super.onResume();
        startRewardVideoTimer();
        if (countDown != null) {
            countDown.resume();
        }
        isActivitypause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause flag is set before the countdown pauses. This keeps the beep and time-up
        // sounds quiet, and clue time does not run while the screen is away.
        isActivitypause = true;
        if (countDown != null) {
            countDown.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the reward cooldown timer is cancelled here.
        super.onDestroy();
        if (countDownRewardTimer != null) {
            countDownRewardTimer.cancel();
        }
    }

    /**
     * Judges the trimmed guess. An empty guess while clues remain is ignored, for example play
     * pressed with nothing typed. Once every clue is revealed, even an empty guess goes on to be
     * judged.
     */
    private void checkAnswer() {
        String answer = edtPassword.getText().toString().trim();
        if (!hasData(answer) && counter < levelEntity.clues.size()) {
            return;
        }
        // Either the singular or the plural password is accepted, ignoring case, so "Apples"
        // matches a plural of "apples".
        if (answer.equalsIgnoreCase(levelEntity.password) || answer.equalsIgnoreCase(levelEntity.password_plural)) {
            // counter is passed as the number of clues used for this result.
            dialogResult = new DialogResult(this, levelEntity, counter, true, this);
            playMusicOnAction(R.raw.correctsound);
            dialogResult.show();
            // Clears the display and stops the timer. Clearing both flags stops the letter keys
            // from typing behind the dialog.
            tvCounter.setText("");
            if (countDown != null) {
                countDown.cancel();
            }
            canPlayMusicOnFinish = false;
            isCounterRunning = false;
        }
        else {
            // A wrong guess with clues left costs the rest of the current countdown. Because
            // isCounterRunning becomes false, the keys only clear the field until the next clue is
            // revealed.
            if (counter < levelEntity.clues.size()) {
                edtPassword.setText("");
                edtPassword.setHint(getResources().getString(R.string.wrong_answer_guess_again));
                if (countDown != null) {
                    countDown.cancel();
                }
                isCounterRunning = false;
                canPlayMusicOnFinish = false;
                vibrateOnce();
                tvCounter.setText(getResources().getString(R.string.next_clue));
            } else {
                // A wrong guess after the last clue ends the level with the failure dialog.
                dialogResult = new DialogResult(this, levelEntity, counter, false, this);
                playMusicOnAction(R.raw.wrongsound);
                dialogResult.show();
                tvCounter.setText("");
                if (countDown != null) {
                    countDown.cancel();
                }
                canPlayMusicOnFinish = false;
                isCounterRunning = false;
            }
        }
    }

    /**
     * Called back by DialogResult. The database writes run in doBackground, off the main thread.
     * Navigation happens in onPostExecute, back on the main thread.
     */
    @Override
    public void processToNextLevel() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                LogUtil.debug(levelEntity.levelId + " " + prefs.getLastLevelId() + " " + prefs.getCategoryEntity().id + " " + prefs.getLastCategoryId());
                // A level other than the last one unlocks levelId + 1; for example, a levelId of
                // 12 with a last id of 20 unlocks 13. The last level instead unlocks category id +
                // 1, unless this is the last category.
                if (levelEntity.levelId != prefs.getLastLevelId()) {
                    LogUtil.debug("next level" + (levelEntity.levelId + 1));
                    if (!levelEntity.answered) {
                        // Resetting to -1 on a first solve means the next level opens with no
                        // restored clues.
                        prefs.setLastVisibleClueIndex(-1);
                    }
                    dbHelper.levelDao().isAnswered(levelEntity.levelId, true);
                    dbHelper.levelDao().unlockLevel(levelEntity.levelId + 1, true);
                } else {
                    if (!levelEntity.answered) {
                        prefs.setLastVisibleClueIndex(-1);
                    }
                    dbHelper.levelDao().isAnswered(levelEntity.levelId, true);
                    if (prefs.getCategoryEntity().id != prefs.getLastCategoryId()) {
                        dbHelper.categoryDao().unlockCategory(prefs.getCategoryEntity().id + 1, true);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Clears the stored level, then refreshes the category's completed-level count
                // from the level table.
                prefs.setLevelEntity(null);
                dbHelper.categoryDao().updateTotalCompletedLevel(levelEntity.category_id, dbHelper.levelDao().noOfCompletedLevel(levelEntity.category_id));
                Intent intent;
                // Chooses where to go next: the levels list if more levels remain, the category
                // list if more categories remain, or the main screen once everything is done,
                // clearing the stored category as well.
                if (levelEntity.levelId != prefs.getLastLevelId()) {
                    intent = new Intent(PlayGameActivity.this, LevelsActivity.class);
                } else if (prefs.getCategoryEntity().id != prefs.getLastCategoryId()) {
                    intent = new Intent(PlayGameActivity.this, CategoryActivity.class);
                } else {
                    prefs.setCategoryEntity(null);
                    intent = new Intent(PlayGameActivity.this, MainActivity.class);
                }
                // A one-time SaveGameWorker job is queued on each level transition.
                OneTimeWorkRequest saveGameRequest = new OneTimeWorkRequest.Builder(SaveGameWorker.class).build();
                WorkManager.getInstance().enqueue(saveGameRequest);
                dialogResult.dismiss();
                // CLEAR_TOP together with NO_HISTORY, plus finish, keeps this screen out of the
                // back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            }
        }.execute();
    }

    /**
     * Buzzes for 500 ms. API 26 and later use VibrationEffect, and any exception is printed and
     * swallowed.
     */
    private void vibrateOnce() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    //deprecated in API 26
                    vibrator.vibrate(500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the key's label to the trimmed current guess.
     */
    private void setTextFromKey(String keyString) {
        String previousText = edtPassword.getText().toString().trim();
        previousText = previousText.concat(keyString);
        edtPassword.setText(previousText);
    }

    private void backSpaceKey() {
        String previousText = edtPassword.getText().toString().trim();
        // An empty guess returns early, so substring never gets an end index of -1.
        if (!hasData(previousText)) {
            return;
        }
        // Drops the last character, so "CAT" becomes "CA".
        previousText = previousText.substring(0, previousText.length() - 1);
        edtPassword.setText(previousText);
    }

    @Override
    public void onClick(View v) {
        if (isInterstitialRunning) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvHelp:
                // A new help dialog is built on every tap.
                howtoPlayDialog = new DialogHowtoPlay(this);
                if (!howtoPlayDialog.isShowing()) {
                    howtoPlayDialog.show();
                }
                break;
            case R.id.tvAd:
                // Opens the coins screen, with CLEAR_TOP, when the ad or cooldown label is tapped.
                Intent intent = new Intent(this, CoinsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * Binds the 26 letter views in three keyboard rows (10, 9 and 7 keys), plus backspace and
     * play, all to keyClickListener.
     */
    private void setUpKeyBoard() {
        /*FIRST ROW START*/
        tvQ = findViewById(R.id.tvQ);
        tvW = findViewById(R.id.tvW);
        tvE = findViewById(R.id.tvE);
        tvR = findViewById(R.id.tvR);
        tvT = findViewById(R.id.tvT);
        tvY = findViewById(R.id.tvY);
        tvU = findViewById(R.id.tvU);
        tvI = findViewById(R.id.tvI);
        tvO = findViewById(R.id.tvO);
        tvP = findViewById(R.id.tvP);

        /*SECOND ROW START*/
        tvA = findViewById(R.id.tvA);
        tvS = findViewById(R.id.tvS);
        tvD = findViewById(R.id.tvD);
        tvF = findViewById(R.id.tvF);
        tvG = findViewById(R.id.tvG);
        tvH = findViewById(R.id.tvH);
        tvJ = findViewById(R.id.tvJ);
        tvK = findViewById(R.id.tvK);
        tvL = findViewById(R.id.tvL);

        /*THIRD ROW START*/
        tvZ = findViewById(R.id.tvZ);
        tvX = findViewById(R.id.tvX);
        tvC = findViewById(R.id.tvC);
        tvV = findViewById(R.id.tvV);
        tvB = findViewById(R.id.tvB);
        tvN = findViewById(R.id.tvN);
        tvM = findViewById(R.id.tvM);

        ivPlay = findViewById(R.id.ivPlay);
        ivBackSpace = findViewById(R.id.ivBackSpace);
        //key listener
        tvQ.setOnClickListener(keyClickListener);
        tvW.setOnClickListener(keyClickListener);
        tvE.setOnClickListener(keyClickListener);
        tvR.setOnClickListener(keyClickListener);
        tvT.setOnClickListener(keyClickListener);
        tvY.setOnClickListener(keyClickListener);
        tvU.setOnClickListener(keyClickListener);
        tvI.setOnClickListener(keyClickListener);
        tvO.setOnClickListener(keyClickListener);
        tvP.setOnClickListener(keyClickListener);

        tvA.setOnClickListener(keyClickListener);
        tvS.setOnClickListener(keyClickListener);
        tvD.setOnClickListener(keyClickListener);
        tvF.setOnClickListener(keyClickListener);
        tvG.setOnClickListener(keyClickListener);
        tvH.setOnClickListener(keyClickListener);
        tvJ.setOnClickListener(keyClickListener);
        tvK.setOnClickListener(keyClickListener);
        tvL.setOnClickListener(keyClickListener);

        tvZ.setOnClickListener(keyClickListener);
        tvX.setOnClickListener(keyClickListener);
        tvC.setOnClickListener(keyClickListener);
        tvV.setOnClickListener(keyClickListener);
        tvB.setOnClickListener(keyClickListener);
        tvN.setOnClickListener(keyClickListener);
        tvM.setOnClickListener(keyClickListener);

        ivBackSpace.setOnClickListener(keyClickListener);
        ivPlay.setOnClickListener(keyClickListener);
    }

    /**
     * Creates a new MediaPlayer for each sound and releases it when playback completes. Nothing
     * plays when sound is off, and a failed create is caught and printed.
     */
    private void playMusicOnAction(int fileName) {
        if (!prefs.isSoundOn()) return;
        try {
            mPlayer = MediaPlayer.create(this, fileName);
            mPlayer.setLooping(false);
            mPlayer.start();
            mPlayer.setOnCompletionListener(MediaPlayer::release);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no clue countdown is running, any key, including play and backspace, just clears the
     * guess. Guesses can therefore only be typed and submitted during a countdown.
     */
    View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isCounterRunning) {
                edtPassword.setText("");
                return;
            }
            // The click sound plays before the key is handled, for letters, backspace and play
            // alike.
            playMusicOnAction(R.raw.letter_selected);
            switch (v.getId()) {
                case R.id.tvA:
                    setTextFromKey(tvA.getText().toString().trim());
                    break;
                case R.id.tvB:
                    setTextFromKey(tvB.getText().toString().trim());
                    break;
                case R.id.tvC:
                    setTextFromKey(tvC.getText().toString().trim());
                    break;
                case R.id.tvD:
                    setTextFromKey(tvD.getText().toString().trim());
                    break;
                case R.id.tvE:
                    setTextFromKey(tvE.getText().toString().trim());
                    break;
                case R.id.tvF:
                    setTextFromKey(tvF.getText().toString().trim());
                    break;
                case R.id.tvG:
                    setTextFromKey(tvG.getText().toString().trim());
                    break;
                case R.id.tvH:
                    setTextFromKey(tvH.getText().toString().trim());
                    break;
                case R.id.tvI:
                    setTextFromKey(tvI.getText().toString().trim());
                    break;
                case R.id.tvJ:
                    setTextFromKey(tvJ.getText().toString().trim());
                    break;
                case R.id.tvK:
                    setTextFromKey(tvK.getText().toString().trim());
                    break;
                case R.id.tvL:
                    setTextFromKey(tvL.getText().toString().trim());
                    break;
                case R.id.tvM:
                    setTextFromKey(tvM.getText().toString().trim());
                    break;
                case R.id.tvN:
                    setTextFromKey(tvN.getText().toString().trim());
                    break;
                case R.id.tvO:
                    setTextFromKey(tvO.getText().toString().trim());
                    break;
                case R.id.tvP:
                    setTextFromKey(tvP.getText().toString().trim());
                    break;
                case R.id.tvQ:
                    setTextFromKey(tvQ.getText().toString().trim());
                    break;
                case R.id.tvR:
                    setTextFromKey(tvR.getText().toString().trim());
                    break;
                case R.id.tvS:
                    setTextFromKey(tvS.getText().toString().trim());
                    break;
                case R.id.tvT:
                    setTextFromKey(tvT.getText().toString().trim());
                    break;
                case R.id.tvU:
                    setTextFromKey(tvU.getText().toString().trim());
                    break;
                case R.id.tvV:
                    setTextFromKey(tvV.getText().toString().trim());
                    break;
                case R.id.tvW:
                    setTextFromKey(tvW.getText().toString().trim());
                    break;
                case R.id.tvX:
                    setTextFromKey(tvX.getText().toString().trim());
                    break;
                case R.id.tvY:
                    setTextFromKey(tvY.getText().toString().trim());
                    break;
                case R.id.tvZ:
                    setTextFromKey(tvZ.getText().toString().trim());
                    break;
                case R.id.ivBackSpace:
                    backSpaceKey();
                    break;
                case R.id.ivPlay:
                    checkAnswer();
                    break;
            }
        }
    };
    /**
     * A loaded ad is shown at once, and opening it stops the background music. Closing it clears
     * the block on input and restarts music if sound is on. A failed load only clears the block.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            isInterstitialRunning = false;
            playingMusic = true;
            if (prefs.isSoundOn()) {
                MusicManager.start(PlayGameActivity.this, 0);
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            isInterstitialRunning = false;
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            isInterstitialRunning = true;
            playingMusic = false;
            MusicManager.release();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            isInterstitialRunning = true;
            adMobHelper.playInterstitialAd(PlayGameActivity.this);
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }
    };

    /**
     * The stored last watch time is treated as the moment the cooldown ends, so subtracting now
     * gives the time left. For example, 90 000 ms left runs a timer that shows 01:30.
     */
    private void startRewardVideoTimer() {
        long millis = System.currentTimeMillis();
        long millisTillFinished = prefs.getLastWatchTime() - millis;
        // When the cooldown has passed, the plain ad label is shown.
        if (millisTillFinished <= 0) {
            canWatchRewardVideo = true;
            tvAd.setText(getResources().getString(R.string.ad));
            return;
        }
        // More time left than AppConstants._15_MINS_MILLIS shows the fixed _15_00 text with no
        // countdown running.
        if (millisTillFinished > AppConstants._15_MINS_MILLIS) {
            canWatchRewardVideo = false;
            tvAd.setText(getResources().getString(R.string._15_00));
            return;
        }
        // Pads to two digits, so 5 becomes "05".
        NumberFormat numberFormat = new DecimalFormat("00");
        // Cancels the previous timer, so repeated onResume calls never leave two timers writing to
        // tvAd.
        if (countDownRewardTimer != null) countDownRewardTimer.cancel();
        countDownRewardTimer = new CountDownTimer(millisTillFinished, 1000) {
            @Override
            public void onTick(long l) {
                canWatchRewardVideo = false;
                long time_left_second = l / 1000;
                // For example, 125 seconds gives 2 minutes and 5 seconds, shown as 02:05.
                long min = time_left_second / 60;
                long second = time_left_second % 60;
                String minStr = numberFormat.format(min);
                String secStr = numberFormat.format(second);
                tvAd.setText(minStr.concat(getResources().getString(R.string.colon)).concat(secStr));
            }

            @Override
            public void onFinish() {
                canWatchRewardVideo = true;
                tvAd.setText(getResources().getString(R.string.ad));
            }
        }.start();
    }

    /**
     * Opens the named snapshot, creating it if needed, and resolves conflicts in favour of the
     * most recently modified copy. A reported conflict is only logged.
     */
    void getSnapShot() {
        if (snapshotsClient != null) {
            snapshotsClient.open(AppConstants.SNAPSHOT_NAME, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                    .addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                        @Override
                        public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> snapshotDataOrConflict) {
                            Log.d(TAG, "SnapShot onSuccess: ");
                            if (snapshotDataOrConflict.isConflict()) {
                                // There was a conflict; only its id is logged.
                                Log.d(TAG, snapshotDataOrConflict.getConflict().getConflictId());
                            } else {
                                // There was no conflict, write the current progress into the snapshot.
                                if (snapshotDataOrConflict.getData() != null) {
                                    snapshotContents = snapshotDataOrConflict.getData().getSnapshotContents();
                                }
                                // Builds a SaveGame from each unlocked category's completed-level
                                // count, the current level and category entities, and the saved
                                // clue index. It is stored as the bytes of its toString.
                                SaveGame data = new SaveGame();
                                for (CategoryEntity item : dbHelper.categoryDao().getUnlockedCategories()) {
                                    data.setLevelStars(String.valueOf(item.id), item.totalCompletedLevels);
                                }
                                data.setLevelEntity(prefs.getLevelEntity());
                                data.setCategoryEntity(prefs.getCategoryEntity());
                                data.setLastVisibleClueIndex(prefs.getLastVisibleClueIndex());

                                // The snapshot description records the category id and level id
                                // being played.
                                writeSnapshot(snapshotDataOrConflict.getData(), data.toString().getBytes(), null, "Category: " + levelEntity.category_id + " LevelId: " + levelEntity.levelId).addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                    @Override
                                    public void onComplete(Task<SnapshotMetadata> task) {
                                        // The result dialog is dismissed whether the commit
                                        // succeeds or fails.
                                        dialogResult.dismiss();
                                        if (task.isSuccessful()) {
                                            Log.i(TAG, "Snapshot saved!");
                                        } else {
                                            Log.i(TAG, "Snapshot save Error!");
                                        }
                                    }
                                });
                                Log.d(TAG, snapshotDataOrConflict.getData().toString());
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            Log.d(TAG, "SnapShot OonFailure: " + e.getMessage());
                        }
                    }).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                @Override
                public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                    Log.d(TAG, "SnapShot Open, onComplete: ");
                }
            });
        }
    }

    /**
     * Writes the bytes into the snapshot's contents and sets the description, then commits and
     * closes the snapshot through snapshotsClient.
     */
    private Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot, byte[] data, Bitmap coverImage, String desc) {
        // Set the data payload for the snapshot
        snapshot.getSnapshotContents().writeBytes(data);

        // Create the change operation
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription(desc).build();

        // Commit the operation
        return snapshotsClient.commitAndClose(snapshot, metadataChange);
    }

    /**
     * Inner receiver that refreshes the coin display through updateCoinsValue whenever it receives
     * a broadcast.
     */
    public class CoinsUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCoinsValue();
        }
    }
}
