/*
 * Offers a purchase that unlocks categories, showing the product's price and passing both buy and
 * restore taps to a caller-supplied callback. The billing call itself stays with the caller. The
 * dialog only builds its message from the SkuDetails at construction and closes itself once the
 * callback has run.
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
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.galvavia.password.R;

public class DialogPurchaseCategory extends Dialog implements View.OnClickListener {
    private final Context context;
    private TextView tvRestore,tvMessage,tvBuy;
    private ImageView ivClose;
    private final InterfaceCategoryInApp interfaceCategoryInApp;

    /**
     * purchaseCategoriesSku is read only once, to build the message text, so later price changes
     * are not reflected.
     */
    public DialogPurchaseCategory(Context context, SkuDetails purchaseCategoriesSku, InterfaceCategoryInApp interfaceCategoryInApp) {
        super(context, R.style.dialog_theme);
        this.context = context;
        this.interfaceCategoryInApp = interfaceCategoryInApp;

        // Requested before setContentView, because window features cannot be changed once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps are ignored, so the close icon and the two buttons are the
        // only exits.
        setCancelable(false);
        setContentView(R.layout.category_inapp_dialog);

        tvBuy = findViewById(R.id.tvBuy);
        tvRestore = findViewById(R.id.tvRestore);
        tvMessage = findViewById(R.id.tvMessage);
        ivClose = findViewById(R.id.ivClose);
        tvBuy.setOnClickListener(this);
        tvRestore.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // SkuDetails.getPrice returns the formatted price with its currency, and concat adds no
        // separator. Any space between the text and the price must therefore come from the string
        // resource.
        tvMessage.setText(context.getResources().getString(R.string.unlock_over_500_levels_for_just)
                .concat(purchaseCategoriesSku.getPrice()));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivClose) {
            dismiss();
        } else if (id == R.id.tvBuy || id == R.id.tvRestore) {
            // With a null callback these taps do nothing and the dialog stays open; only ivClose
            // can close it then.
            if (interfaceCategoryInApp != null) {
                interfaceCategoryInApp.buyOrRestoreCategories();
                dismiss();
            }
        }
    }

    /**
     * Implemented by the screen that owns the billing flow; it is called before the dialog
     * dismisses itself.
     */
    public interface InterfaceCategoryInApp {
        void buyOrRestoreCategories();
    }
}
