/*
 * Runs a two-team multiplayer game over a list of passwords received as a JSON string extra. Each
 * round shows one password, and tapping a team awards it a point and advances the index. After
 * that it shows either a results screen between rounds or, after the last password, WinnerActivity
 * with both scores. The next-password button goes from the results screen back to the password
 * view for the new index.
 */
package com.galvavia.password.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvavia.password.R;
import com.galvavia.password.module.base.ActivityBase;
import com.galvavia.password.module.custom.AutoResizeTextView;
import com.galvavia.password.module.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

public class PlayMultiPlayerActivity extends ActivityBase implements View.OnClickListener {
    private TextView tvTeam1;
    private TextView tvTeam2;
    private TextView tvTitleMultiPlayer;
    private LinearLayout llPasswordView;
    private LinearLayout llResultView;
    private int team1Points = 0;
    private int team2Points = 0;
    private TextView tvTeam1Points;
    private TextView tvTeam2Points;
    private ImageView ivNextPassword;
    private List<String> passwordList;
    /**
     * Index of the password being played. It runs one past the end after the last round, which is
     * how showResultView detects the end.
     */
    private int currentPasswordIndex;
    private TextView tvRoundNumber;
    private AutoResizeTextView tvPassword;
    private MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_multi_player);
        setToolbarMain(R.drawable.password);
        initComponent();
    }

    private void initComponent() {
        // The list must parse to at least one password, since showPassWord reads index 0 straight
        // away.
        String passwordJson = getIntent().getStringExtra("passwordList");
        passwordList = jsonToList(passwordJson);
        tvTeam1 = findViewById(R.id.tvTeam1);
        tvTeam2 = findViewById(R.id.tvTeam2);
        tvTitleMultiPlayer = findViewById(R.id.tvTitleMultiPlayer);
        llPasswordView = findViewById(R.id.llPasswordView);
        llResultView = findViewById(R.id.llResultView);
        tvTeam1Points = findViewById(R.id.tvTeam1Points);
        tvTeam2Points = findViewById(R.id.tvTeam2Points);
        ivNextPassword = findViewById(R.id.ivNextPassword);
        tvRoundNumber = findViewById(R.id.tvRoundNumber);
        tvPassword = findViewById(R.id.tvPassword);
        tvTeam1.setOnClickListener(this);
        tvTeam2.setOnClickListener(this);
        ivNextPassword.setOnClickListener(this);
        currentPasswordIndex = 0;
        LogUtil.debug("passwordlist==>>" + passwordList.size() + passwordList.toString());
        showPassWord();
    }

    /**
     * Switches back to the password view and shows the password at currentPasswordIndex in upper
     * case. The round number is one-based, so index 0 is round 1.
     */
    private void showPassWord() {
        tvTitleMultiPlayer.setText(getResources().getString(R.string.multiplayer));
        llPasswordView.setVisibility(View.VISIBLE);
        llResultView.setVisibility(View.GONE);
        tvPassword.setAllCaps(true);
        String passwordStr = passwordList.get(currentPasswordIndex).toUpperCase();
        tvPassword.setText(passwordStr);
        tvRoundNumber.setText(getResources().getString(R.string.round).concat(" ").concat(String.valueOf(currentPasswordIndex + 1)));
        tvPassword.setSingleLine();
    }

    /**
     * Called after the index has been advanced. With 3 passwords, the taps after rounds 1 and 2
     * leave the index at 1 and 2 and show the scores. The tap after round 3 makes it 3, equal to
     * the size, and goes straight to the winner screen.
     */
    private void showResultView() {
        if (currentPasswordIndex < passwordList.size()) {
            llPasswordView.setVisibility(View.GONE);
            llResultView.setVisibility(View.VISIBLE);
            tvTitleMultiPlayer.setText(getResources().getString(R.string.results));
            tvTeam1Points.setText(String.valueOf(team1Points));
            tvTeam2Points.setText(String.valueOf(team2Points));
            playMusicOnAction(R.raw.correctsound);
        } else {
            loadIntent();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvTeam1) {
            team1Points++;
            currentPasswordIndex++;
            showResultView();
        } else if (id == R.id.tvTeam2) {
            team2Points++;
            currentPasswordIndex++;
            showResultView();
        } else if (id == R.id.ivNextPassword) {
            showPassWord();
        }
    }

    /**
     * The game screen finishes itself, so going back from the winner screen does not return to a
     * finished game.
     */
    private void loadIntent() {
        Intent intent = new Intent(this, WinnerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("team1Points", team1Points);
        intent.putExtra("team2Points", team2Points);
        startActivity(intent);
        finish();
    }


    /**
     * The anonymous TypeToken subclass keeps the generic List<String> type, so Gson builds a list
     * of strings.
     */
    private List<String> jsonToList(String passwordListJson) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return new Gson().fromJson(passwordListJson, type);
    }

    /**
     * Plays the sound once, and only when the sound setting is on. Each player releases itself
     * when playback ends, and a failure to create or start it is printed and ignored.
     */
    private void playMusicOnAction(int mediaFile) {
        if (!prefs.isSoundOn()) {
            return;
        }
        try {
            mPlayer = MediaPlayer.create(this, mediaFile);
            mPlayer.setLooping(false);
            mPlayer.start();
            mPlayer.setOnCompletionListener(MediaPlayer::release);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
