/*
 * Opens the coin shop and checks its tiles against BillingClient's catalogue. It then checks that
 * coins are credited only for purchases BillingClient marks paid, for a pack already owned when
 * the shop connects, and for watched videos. Each tap idles the main looper, so the billing
 * answers posted there arrive before the asserts.
 */
package com.galvavia.password;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.galvavia.password.activity.CategoryActivity;
import com.galvavia.password.activity.CoinsActivity;
import com.galvavia.password.module.app.ApplicationPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private static RecyclerView tiles(CoinsActivity shop) {
        return shop.findViewById(R.id.rvCoins);
    }

    private static TextView price(CoinsActivity shop, int position) {
        // Tiles are found through the layout manager, so only tiles that are already laid out can
        // be read.
        return tiles(shop).getLayoutManager().findViewByPosition(position).findViewById(R.id.tvCoinPrice);
    }

    private static void tap(CoinsActivity shop, int position) {
        price(shop, position).performClick();
        Screens.idle();
    }

    private static String coins(CoinsActivity shop) {
        return Screens.text(shop, R.id.tvCoins);
    }

    @Test
    public void shopFromToolbarListsPacksAndCreditsOnlyPaidPurchases() {
        ApplicationPrefs.getInstance(Screens.home()).setCoinsEarned(5);
        CategoryActivity categories = Screens.start(CategoryActivity.class);
        Screens.click(categories, R.id.fl_shop);
        CoinsActivity shop = Screens.follow(categories, CoinsActivity.class);

        assertEquals(View.VISIBLE, tiles(shop).getVisibility());
        assertEquals(4, tiles(shop).getAdapter().getItemCount());
        assertEquals("$0.99", price(shop, 0).getText().toString());
        assertEquals("$1.99", price(shop, 1).getText().toString());
        assertEquals("$2.99", price(shop, 2).getText().toString());
        // The fourth tile offers a video instead of a price.
        assertEquals(shop.getString(R.string.watch_ad), price(shop, 3).getText().toString());
        assertEquals("5", coins(shop));

        // Without approveNextPurchase, BillingClient ends the flow as canceled, so the count stays
        // at 5.
        tap(shop, 1);
        assertEquals(5, ApplicationPrefs.getInstance(shop).getCoinsEarned());

        BillingClient.approveNextPurchase();
        tap(shop, 1);
        // $1.99 is coins_50 in BillingClient's catalogue: 5 + 50 = 55.
        assertEquals(55, ApplicationPrefs.getInstance(shop).getCoinsEarned());
        assertEquals("55", coins(shop));
    }

    @Test
    public void heldPackIsConsumedAndCreditedOnceOnConnect() {
        // The account holds an unconsumed pack before the shop opens, so the shop must credit it
        // on connect.
        BillingClient.addOwnedPurchase("coins_50");
        CoinsActivity shop = Screens.start(CoinsActivity.class);
        assertEquals("50", coins(shop));

        // A second shop finds the pack already consumed and adds nothing: the count is still 50,
        // not 100.
        shop = Screens.start(CoinsActivity.class);
        assertEquals(50, ApplicationPrefs.getInstance(shop).getCoinsEarned());
        assertEquals("50", coins(shop));
    }

    @Test
    public void everyWatchedVideoGrantsTwoCoins() {
        CoinsActivity shop = Screens.start(CoinsActivity.class);
        tap(shop, 3);
        assertEquals(2, ApplicationPrefs.getInstance(shop).getCoinsEarned());
        assertEquals("2", coins(shop));
        // Each video adds two coins: 0, then 2, then 4.
        tap(shop, 3);
        assertEquals("4", coins(shop));
    }
}
