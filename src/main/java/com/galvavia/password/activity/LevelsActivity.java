/*
 * Lists the levels of the category stored in preferences, observing the DAO query so the list
 * refreshes whenever those level rows change. On each resume, it compares a stored deadline with
 * the clock to choose what the ad label shows: "ad", a fixed 15:00, or a live mm:ss countdown. The
 * coins image and the ad label both open CoinsActivity. Back returns to CategoryActivity with the
 * activities above it cleared.
 */
package com.galvavia.password.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.galvavia.password.R;
import com.galvavia.password.module.adapter.LevelAdapter;
import com.galvavia.password.module.base.ActivityBase;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.roomDB.entities.LevelEntity;
import com.galvavia.password.module.utils.AppConstants;
import com.galvavia.password.module.utils.AppUtility;
import com.galvavia.password.module.utils.LogUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class LevelsActivity extends ActivityBase implements View.OnClickListener {

    private RecyclerView rvLevel;
    private LevelAdapter levelAdapter;
    private List<LevelEntity> levelsList;
    /**
     * Read from preferences in onCreate, before initComponents; it must be non-null because
     * getLevelsFromDB reads its id.
     */
    private CategoryEntity categoryEntity;
    private ImageView ivFBPage;
    private ImageView ivCoins;
    private TextView tvWatchAd;
    private CountDownTimer countDownTimer;
    /**
     * Reflects the countdown state; it is written by startTimer and by the timer's callbacks.
     */
    private boolean canWatchVideo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        setToolbarMain(R.drawable.password);
        categoryEntity = prefs.getCategoryEntity();

        initComponents();
    }

    private void initComponents() {
        rvLevel = findViewById(R.id.rvLevel);
        ivFBPage = findViewById(R.id.ivFBPage);
        ivCoins = findViewById(R.id.ivCoins);
        tvWatchAd = findViewById(R.id.tvWatchAd);

        ivFBPage.setOnClickListener(this);
        ivCoins.setOnClickListener(this);
        tvWatchAd.setOnClickListener(this);

        levelsList = new ArrayList<>();
        levelAdapter = new LevelAdapter(this, levelsList);
        rvLevel.setAdapter(levelAdapter);
        getLevelsFromDB();
    }


    private void getLevelsFromDB() {
        // The LiveData observation is tied to this activity's lifecycle, so onChanged runs on the
        // main thread and stops after destroy.
        dbHelper.levelDao().getLevelsByCategory(categoryEntity.id).observe(this, new Observer<List<LevelEntity>>() {
            @Override
            public void onChanged(List<LevelEntity> levels) {
                levelsList.clear();
                LogUtil.debug("levels==>" + levels.size());
                levelsList.addAll(levels);
                // Records the last level id. A category with no levels makes get(-1) throw
                // IndexOutOfBoundsException.
                prefs.setLastLevelId(levelsList.get(levelsList.size() - 1).levelId);

                levelAdapter.notifyDataSetChanged();
                if (prefs.getCategoryEntity() != null)
                    LogUtil.debug("check category ==>" + prefs.getLastCategoryId() + " " + prefs.getCategoryEntity().id);
                if (prefs.getLevelEntity() != null)
                    LogUtil.debug("check level ==>>" + prefs.getLastLevelId() + " " + prefs.getLevelEntity().level_no + " " + prefs.getLevelEntity().levelId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-evaluated on every resume, because time has passed while the screen was away.
        startTimer();
    }

    private void startTimer() {
        long currentTime = System.currentTimeMillis();
        // The stored value acts as a deadline, so the remaining time is the deadline minus now;
        // zero or less means an ad may be watched.
        long lastWatchTime = prefs.getLastWatchTime();
        long timerLeft = lastWatchTime - currentTime;

        if (timerLeft <= 0) {
            canWatchVideo = true;
            tvWatchAd.setText(getResources().getString(R.string.ad));
            return;
        }

        // Any wait longer than 15 minutes shows a static 15:00 label and starts no countdown.
        if (timerLeft > AppConstants._15_MINS_MILLIS) {
            canWatchVideo = false;
            tvWatchAd.setText(getResources().getString(R.string._15_00));
            return;
        }

        final NumberFormat numberFormat = new DecimalFormat("00");
        // Cancels the previous timer so repeated resumes do not leave several timers writing to
        // the label.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(timerLeft, 1000) {
            public void onTick(long millisUntilFinished) {
                canWatchVideo = false;
                // For example, 125000 ms is 125 s, which gives 2 minutes and 5 seconds, displayed
                // as "02:05".
                long seconds = (millisUntilFinished / 1000) % 60;
                long minutes = (millisUntilFinished / 1000) / 60;
                String min = numberFormat.format(minutes);
                String sec = numberFormat.format(seconds);
                tvWatchAd.setText(min.concat(getResources().getString(R.string.colon)).concat(sec));
            }

            public void onFinish() {
                canWatchVideo = true;
                tvWatchAd.setText(getResources().getString(R.string.ad));
            }
        }.start();
    }

    @Override
    public void onClick(View view) {

        Intent intent = null;

        switch (view.getId()) {
            case R.id.ivFBPage:
                openFBPage();
                break;
            case R.id.ivCoins:
            case R.id.tvWatchAd:
                intent = new Intent(this, CoinsActivity.class);
                // CLEAR_TOP reuses a CoinsActivity already in the task by clearing the activities
                // above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
        }

        if (intent != null)
            startActivity(intent);
    }

    private void openFBPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AppUtility.getFacebookPageURL(this)));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP together with finish returns to an existing CategoryActivity instead of
        // stacking a new one.
        Intent intent = new Intent(LevelsActivity.this, CategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from writing to the label after destroy.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
