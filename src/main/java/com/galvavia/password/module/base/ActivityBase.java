package com.galvavia.password.module.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.galvavia.password.R;
import com.galvavia.password.activity.CoinsActivity;
import com.galvavia.password.activity.SettingsActivity;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;
import com.galvavia.password.module.utils.AdMobHelper;
import com.galvavia.password.module.utils.MusicManager;

/**
 * Base of every screen: preferences, database, ads, the shared toolbar and the background music,
 * which plays while a screen is in front and the sound setting is on.
 */
public class ActivityBase extends AppCompatActivity implements OnUserEarnedRewardListener {
    protected ApplicationPrefs prefs;
    protected PassWordDatabase dbHelper;
    protected AdMobHelper adMobHelper;
    protected Context context;
    protected boolean isActivitypause = false;
    protected boolean playingMusic = false;
    protected FullScreenContentCallback fullScreenContentCallback;
    private TextView tvCoins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = ApplicationPrefs.getInstance(this);
        dbHelper = PassWordDatabase.getAppDatabase(this);
        adMobHelper = new AdMobHelper(this);
        assignCallback();
        adMobHelper.loadRewardedVideoAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivitypause = false;
        // The count may have changed on another screen, e.g. in the shop.
        setCoinsValue();
        if (prefs.isSoundOn()) {
            playingMusic = true;
            MusicManager.start(this, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivitypause = true;
        if (playingMusic) {
            playingMusic = false;
            MusicManager.release();
        }
    }

    /**
     * Toolbar of the ordinary screens: the shop button opens the shop.
     */
    public void setToolbarMain(int drawableRes) {
        initToolbar(drawableRes);
        findViewById(R.id.fl_shop).setOnClickListener(v -> openScreen(CoinsActivity.class));
    }

    /**
     * Toolbar of the shop itself, whose shop button opens nothing.
     */
    public void setToolbarCoins(int drawableRes) {
        initToolbar(drawableRes);
    }

    /**
     * Toolbar of the settings screen, with the settings icon hidden.
     */
    public void setToolbarSettings() {
        initToolbar(R.drawable.settings);
        findViewById(R.id.ivSettings).setVisibility(View.GONE);
        findViewById(R.id.fl_shop).setOnClickListener(v -> openScreen(CoinsActivity.class));
    }

    private void initToolbar(int drawableRes) {
        ImageView ivTitle = findViewById(R.id.ivTitle);
        ivTitle.setImageResource(drawableRes);
        tvCoins = findViewById(R.id.tvCoins);
        findViewById(R.id.fl_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.ivSettings).setOnClickListener(v -> openScreen(SettingsActivity.class));
        setCoinsValue();
    }

    private void openScreen(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Shows the stored coin total in the toolbar; screens without a toolbar are left alone.
     */
    public void setCoinsValue() {
        if (tvCoins != null) {
            tvCoins.setText(String.valueOf(prefs.getCoinsEarned()));
        }
    }

    public void updateCoinsValue() {
        setCoinsValue();
    }

    public boolean hasData(String data) {
        return data != null && !data.trim().isEmpty();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the rewarded ad's callback to the ad helper; screens that watch the ad set
     * fullScreenContentCallback first.
     */
    public void assignCallback() {
        adMobHelper.setFullScreenContentCallback(fullScreenContentCallback);
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        setCoinsValue();
    }
}
