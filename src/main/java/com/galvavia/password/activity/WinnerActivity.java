/*
 * Shows the final scores passed from the game screen, plays a sound and names the winner or a tie.
 * From here the player can go back to play again or return to the main menu.
 */
package com.galvavia.password.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavia.password.R;
import com.galvavia.password.module.base.ActivityBase;

public class WinnerActivity extends ActivityBase implements View.OnClickListener {
    private int team1Points;
    private int team2Points;
    private TextView tvTeam1Points;
    private TextView tvTeam2Points;
    private TextView tvResultMessage;
    private ImageView ivPlayAgain;
    private ImageView ivBackToMenu;
    private MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winner);
        setToolbarMain(R.drawable.password);
        initComponents();
    }

    private void initComponents() {
        // Missing extras count as 0 points, so two missing scores show as a tie.
        team1Points = getIntent().getIntExtra("team1Points", 0);
        team2Points = getIntent().getIntExtra("team2Points", 0);
        ivPlayAgain = findViewById(R.id.ivPlayAgain);
        ivBackToMenu = findViewById(R.id.ivBackToMenu);
        tvTeam1Points = findViewById(R.id.tvTeam1Points);
        tvTeam2Points = findViewById(R.id.tvTeam2Points);
        tvResultMessage = findViewById(R.id.tvResultMessage);
        ivPlayAgain.setOnClickListener(this);
        ivBackToMenu.setOnClickListener(this);
        setResults();
    }

    private void setResults() {
        playMusicOnAction(R.raw.correctsound);
        tvTeam1Points.setText(String.valueOf(team1Points));
        tvTeam2Points.setText(String.valueOf(team2Points));
        // For 5 to 3 team 1 wins, for 3 to 3 it is a tie, and for 2 to 4 team 2 wins.
        if (team1Points > team2Points) {
            tvResultMessage.setText(getResources().getString(R.string.team_1_wins));
        } else if (team1Points == team2Points) {
            tvResultMessage.setText(getResources().getString(R.string.its_tie));
        } else {
            tvResultMessage.setText(getResources().getString(R.string.team_2_wins));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivPlayAgain) {
            // The game screen finished itself before opening this one, so going back lands on the
            // screen below it in the back stack.
            onBackPressed();
        } else if (id == R.id.ivBackToMenu) {
            // CLEAR_TOP removes the activities above an existing main screen in the task, so the
            // menu does not sit on top of old game screens.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Works as in the game screen: plays once only with sound on, releases on completion and
     * prints any failure.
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
