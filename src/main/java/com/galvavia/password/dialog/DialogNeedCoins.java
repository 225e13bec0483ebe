/*
 * Shows a non-cancelable prompt telling the player they need more coins, closing via its close
 * icon or opening the coin store via its buy text. Both buttons route through the single onClick,
 * which tells them apart by view id.
 */
package com.galvavia.password.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavia.password.R;
import com.galvavia.password.activity.CoinsActivity;

public class DialogNeedCoins extends Dialog implements View.OnClickListener {
    private final Context context;
    private TextView tvBuyCoins;
    private ImageView ivClose;

    public DialogNeedCoins(Context context) {
        super(context, R.style.dialog_theme);
        this.context = context;

        // The no-title feature has to be requested before setContentView, because a window rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own background shape show at the
        // edges.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // With back and outside taps disabled, ivClose and tvBuyCoins are the only ways out.
        setCancelable(false);
        setContentView(R.layout.need_coin_dialog);

        initComponents();
    }

    private void initComponents() {
        ivClose = findViewById(R.id.ivClose);
        tvBuyCoins = findViewById(R.id.tvBuyCoins);

        tvBuyCoins.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivClose) {
            dismiss();
        } else if (id == R.id.tvBuyCoins) {
            Intent intent = new Intent(context, CoinsActivity.class);
            // CLEAR_TOP reuses an existing CoinsActivity in the task and clears activities stacked
            // above it, rather than pushing a duplicate.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            dismiss();
        }
    }
}
