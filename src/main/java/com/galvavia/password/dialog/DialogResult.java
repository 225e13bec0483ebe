/*
 * Shows the end-of-level result, a success message or a time-out message, and always reveals the
 * level's password in capitals. The constructor copies the needed LevelEntity fields, inflates the
 * layout and binds the views in initComponents. setResult then fills the views; that order matters
 * because setResult uses the views initComponents looks up. Taps on close or next either call back
 * into the host through InterfaceNextGame to advance, or just close the dialog, depending on the
 * result and counter.
 */
package com.galvavia.password.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavia.password.R;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.custom.AutoResizeTextView;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;
import com.galvavia.password.module.roomDB.entities.LevelEntity;

public class DialogResult extends Dialog implements View.OnClickListener {
    private final Context context;
    private ImageView ivClose,ivNextGame,ivCoin1,ivCoin2;
    private TextView tvMessage,tvCoinsMessage;
    private AutoResizeTextView tvPassword;
    private LinearLayout llCoins,llMain;
    private final InterfaceNextGame interfaceNextGame;
    private final LevelEntity levelEntity;
    private final String password;
    private final  int levelId;
    private final boolean answered,isCorrect;
    private ApplicationPrefs prefs;
    private PassWordDatabase dbHelper;
    /**
     * Picks which clue-count message a success shows, and on failure decides whether close
     * advances (only when it equals 5).
     */
    private final int counter;

    public DialogResult(Context context, LevelEntity levelEntity, int counter, boolean isCorrect, InterfaceNextGame interfaceNextGame) {
        super(context, R.style.dialog_theme);
        this.context = context;
        this.levelEntity = levelEntity;
        this.counter = counter;
        this.isCorrect = isCorrect;
        // The password, id and answered flag are copied once at construction, so later edits to
        // levelEntity do not change what this dialog shows.
        password = levelEntity.password;
        levelId = levelEntity.levelId;
        answered = levelEntity.answered;
        this.interfaceNextGame = interfaceNextGame;
        dbHelper = PassWordDatabase.getAppDatabase(context);
        prefs = ApplicationPrefs.getInstance(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_success);

        // Must run before setResult, which writes into the views found here; reversed, setResult
        // would hit null fields.
        initComponents();
        setResult();
    }

    /**
     * Both branches hide the coin row and show the password upper-cased on one line; they differ
     * in background, headline and the second message.
     */
    private void setResult() {
        if (isCorrect) {
            llCoins.setVisibility(View.GONE);
            llMain.setBackground(context.getResources().getDrawable(R.drawable.popup_back));
            tvMessage.setText(context.getResources().getString(R.string.you_got_it));
            tvPassword.setText(password.toUpperCase());
            tvPassword.setAllCaps(true);
            tvPassword.setSingleLine();

            // Only counts 1 to 4 get their own text. Any other value, such as 0 or 6, falls to the
            // five-clue message below.
            if (counter == 1){
                tvCoinsMessage.setText(context.getResources().getString(R.string.you_got_it_with_1_clue));
            }else if (counter == 2){
                tvCoinsMessage.setText(context.getResources().getString(R.string.you_got_it_with_2_clue));
            }else if (counter == 3){
                tvCoinsMessage.setText(context.getResources().getString(R.string.you_got_it_with_3_clue));
            }else if (counter == 4){
                tvCoinsMessage.setText(context.getResources().getString(R.string.you_got_it_with_4_clue));
            }else {
                tvCoinsMessage.setText(context.getResources().getString(R.string.you_got_it_with_5_clue));
            }
        } else {
            // Failure branch: a different background and the time-out headline, paired with the
            // out-of-clues message whatever the counter is.
            llMain.setBackground(context.getResources().getDrawable(R.drawable.square));
            tvMessage.setText(context.getResources().getString(R.string.time_out));
            tvPassword.setText(password.toUpperCase());
            tvPassword.setAllCaps(true);
            tvPassword.setSingleLine();
            tvCoinsMessage.setText(context.getResources().getString(R.string.you_ran_out_of_clues));
            llCoins.setVisibility(View.GONE);
        }
    }

    private void initComponents() {
        ivClose = findViewById(R.id.ivClose);
        ivNextGame = findViewById(R.id.ivNextGame);
        tvMessage = findViewById(R.id.tvMessage);
        tvPassword = findViewById(R.id.tvPassword);
        tvCoinsMessage = findViewById(R.id.tvCoinsMessage);
        ivCoin1 = findViewById(R.id.ivCoin1);
        ivCoin2 = findViewById(R.id.ivCoin2);
        llCoins = findViewById(R.id.llCoins);
        llMain = findViewById(R.id.llMain);
        ivClose.setOnClickListener(this);
        ivNextGame.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivClose) {
            // On success, close advances just like the next button. This method does not dismiss
            // the dialog on this path.
            if (isCorrect) {
                if (interfaceNextGame != null) {
                    interfaceNextGame.processToNextLevel();
                }
            } else {
               // After a failure, close advances only when counter is 5. For example, a counter of
               // 3 just dismisses, and the level is not advanced.
               if (counter == 5){
                   if (interfaceNextGame != null) {
                       interfaceNextGame.processToNextLevel();
                   }
               }else {
                   dismiss();
               }
            }
        } else if (id == R.id.ivNextGame) {
            if (interfaceNextGame != null) {
                interfaceNextGame.processToNextLevel();
            }
        }
    }

    public interface InterfaceNextGame {
        void processToNextLevel();
    }
}
