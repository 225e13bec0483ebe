/*
 * Shows the how-to-play layout at full width in a transparent, untitled dialog that the user can
 * leave only by the close icon, and that click records the intro as done in ApplicationPrefs
 * before dismissing.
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

import com.galvavia.password.R;
import com.galvavia.password.module.app.ApplicationPrefs;

/**
 * Non-cancelable how-to-play text; closing it marks the intro as done.
 */
public class DialogHowtoPlay extends Dialog implements View.OnClickListener {
    private final Context context;
    private ImageView ivClose;

    public DialogHowtoPlay(Context context) {
        super(context, R.style.dialog_theme);
        this.context = context;

        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches and the back key are both ignored, which leaves the close icon as the
        // only way for the user to leave.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_how_to_play);

        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            // The flag is stored through the shared preferences singleton before the dialog is
            // dismissed.
            ApplicationPrefs.getInstance(context).setIntroDone(true);
            dismiss();
        }
    }
}
