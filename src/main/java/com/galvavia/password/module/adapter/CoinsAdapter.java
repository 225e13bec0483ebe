/*
 * Lists coin offers and runs a cooldown countdown for a watch-an-ad offer. The last entry in
 * coinDetailsList is treated as the ad row. It shows the watch_ad text and ll_coins2, and a tap on
 * its price calls watchVideo, while a tap on any other row's price calls purchaseCoin with that
 * row's CoinDetails. setVideoTime saves a deadline in ApplicationPrefs, then startTimer counts
 * down to it on a TextView the caller supplies. cancelTimer stops the countdown that was last
 * created.
 */
package com.galvavia.password.module.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvavia.password.R;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.bean.CoinDetails;
import com.galvavia.password.module.utils.AppConstants;
import com.galvavia.password.module.utils.LogUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class CoinsAdapter extends RecyclerView.Adapter<CoinsAdapter.CoinViewHolder> {

    private final Context context;
    private final List<CoinDetails> coinDetailsList;
    private ApplicationPrefs prefs;
    /**
     * The countdown most recently created by startTimer. It is null until one starts, and
     * startTimer's early returns leave it unchanged.
     */
    private CountDownTimer countDownTimer;
    /**
     * Null until setInterfaceCallback is called; while null, price taps do nothing.
     */
    private InterfaceGetCoins interfaceCallback;

    public CoinsAdapter(Context context, List<CoinDetails> coinDetailsList) {
        this.coinDetailsList = coinDetailsList;
        this.context = context;
        prefs = ApplicationPrefs.getInstance(context);
    }

    @NonNull
    @Override
    public CoinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoinViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coins, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CoinViewHolder holder, int position) {

        // The last row is identified by index alone, so the list's final CoinDetails must be the
        // ad entry; its price is replaced by the watch_ad text.
        CoinDetails coinDetails = coinDetailsList.get(position);
        // The last row shows the watch_ad text instead of a price and makes ll_coins2 visible;
        // the other rows hide it.
        if (position == getItemCount() - 1) {
            holder.ll_coins2.setVisibility(View.VISIBLE);
            holder.tvCoinPrice.setText(context.getResources().getString(R.string.watch_ad));
        } else {
            holder.ll_coins2.setVisibility(View.GONE);
            holder.tvCoinPrice.setText(coinDetails.getPrice());
        }
        holder.tvCoinValue.setText(coinDetails.getTitle());
        holder.ivCoins.setImageResource(coinDetails.getImage());

    }

    @Override
    public int getItemCount() {
        return coinDetailsList.size();
    }

    /**
     * Does nothing when no countdown has been created yet.
     */
    public void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Stores now plus _15_MINS_MILLIS as the deadline before the next video can be watched. Values
     * come from System.currentTimeMillis, the same clock startTimer subtracts from. The countdown
     * starts immediately afterwards.
     */
    public void setVideoTime(TextView tvTimer) {
        long currentTimeMillis = System.currentTimeMillis();
        long nextVideoWatchTime = currentTimeMillis + AppConstants._15_MINS_MILLIS;
        LogUtil.debug(System.currentTimeMillis() + "  " + currentTimeMillis);
        prefs.setLastWatchTime(nextVideoWatchTime);
        startTimer(tvTimer);
    }

    /**
     * The deadline is read back from prefs, so the countdown reflects whatever value was last
     * stored, not only the one just set.
     */
    private void startTimer(TextView tvTimer) {
        long currentTimeMillis = System.currentTimeMillis();
        // For example, a deadline 754321 ms ahead gives that many milliseconds remaining.
        long remainingTime = prefs.getLastWatchTime() - currentTimeMillis;

        // At or past the deadline the label shows watch_ad and no countdown is created.
        if (remainingTime <= 0) {
            tvTimer.setText(context.getResources().getString(R.string.watch_ad));
            return;
        } else if (remainingTime > AppConstants._15_MINS_MILLIS) {
            tvTimer.setText(context.getResources().getString(R.string._15_00));
            return;
        }

        // The "00" pattern pads minutes and seconds to two digits.
        NumberFormat numberFormat = new DecimalFormat("00");
        // Ticks once per second until remainingTime has elapsed, updating tvTimer on each tick.
        countDownTimer = new CountDownTimer(remainingTime, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 754321 ms gives 754 whole seconds; 754 % 60 is 34 and 754321 /
                // 60000 is 12, so the label reads 12, then the colon string, then 34.
                long second = (millisUntilFinished / 1000) % 60;
                long minutes = millisUntilFinished / (60 * 1000);

                String sMinutes = numberFormat.format(minutes);
                String sSeconds = numberFormat.format(second);

                tvTimer.setText(sMinutes.concat(context.getResources().getString(R.string.colon)).concat(sSeconds));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label returns to the watch_ad text.
                tvTimer.setText(context.getResources().getString(R.string.watch_ad));

            }
        }.start();
    }

    public void setInterfaceCallback(InterfaceGetCoins interfaceGetFreeCoins) {
        this.interfaceCallback = interfaceGetFreeCoins;
    }

    /**
     * Implemented by the screen hosting the list; the view holder calls one of these two methods
     * depending on which row's price was tapped.
     */
    public interface InterfaceGetCoins {
        void watchVideo();

        void purchaseCoin(CoinDetails coinDetails);
    }

    public class CoinViewHolder extends RecyclerView.ViewHolder {

        TextView tvCoinValue, tvCoinPrice;
        ImageView ivCoins;
        LinearLayout ll_coins2;

        public CoinViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCoinValue = itemView.findViewById(R.id.tvCoinValue);
            ivCoins = itemView.findViewById(R.id.ivCoins);
            tvCoinPrice = itemView.findViewById(R.id.tvCoinPrice);
            ll_coins2 = itemView.findViewById(R.id.ll_coins2);

            tvCoinPrice.setOnClickListener(view -> {
                // The position is read at tap time and compared with the last index, the same rule
                // onBindViewHolder uses to mark the ad row.
                if (getAdapterPosition() == coinDetailsList.size() - 1) {
                    if (interfaceCallback != null) interfaceCallback.watchVideo();

                } else {
                    // Passes the tapped row's own CoinDetails, looked up by the same adapter
                    // position.
                    if (interfaceCallback != null) interfaceCallback.purchaseCoin(coinDetailsList.get(getAdapterPosition()));

                }
            });

        }
    }
}
