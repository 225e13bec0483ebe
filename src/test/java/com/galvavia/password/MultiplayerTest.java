/*
 * Robolectric tests of the multiplayer flow: the paged category picker with free and priced rows,
 * purchases that unlock rows, the rounds choice, the two-team game and the winner screen. The
 * helpers find a row's button by its category name anywhere in the window's view tree, so a test
 * does not need the row's page, and read the button's drawable to tell play from buy. Purchase
 * results are checked only after the main looper is idled, so billing callbacks have run. Screens
 * pass the chosen category as a serializable extra and the game passwords as a Gson JSON array.
 */
package com.galvavia.password;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.galvavia.password.activity.MainActivity;
import com.galvavia.password.activity.MultiPlayerActivity;
import com.galvavia.password.activity.MultiPlayerCategoryActivity;
import com.galvavia.password.activity.PlayMultiPlayerActivity;
import com.galvavia.password.activity.WinnerActivity;
import com.galvavia.password.module.bean.MultiPlayerCategory;
import com.galvavia.password.module.parsing.XmlParsingMultiPlayer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
    /** The play-or-buy button of the named category's row, on whichever page it is. */
    private static ImageView button(View view, String name) {
        // Depth-first search: a row is a view with id `rl_main` whose `tv_category` text equals
        // the name exactly, and its `iv_button` is returned. Otherwise children are searched in
        // order and the first match wins; a leaf or a tree with no match gives null.
        if (view.getId() == R.id.rl_main && name.equals(((TextView) view.findViewById(R.id.tv_category)).getText().toString())) {
            return view.findViewById(R.id.iv_button);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView button = button(((ViewGroup) view).getChildAt(i), name);
            if (button != null) return button;
        }
        return null;
    }

    /**
     * A row counts as playable only when its button drawable was inflated from `ic_play`; any
     * other drawable gives false. A name with no row makes `button` return null and this line
     * throw.
     */
    private static boolean playable(Activity screen, String name) {
        return shadowOf(button(screen.getWindow().getDecorView(), name).getDrawable()).getCreatedFromResId() == R.drawable.ic_play;
    }

    /**
     * Taps the row's button, lets posted work run, then returns the intent the screen started. The
     * tests expect null here for a locked row, whose tap opens no screen.
     */
    private static Intent tap(Activity screen, String name) {
        button(screen.getWindow().getDecorView(), name).performClick();
        Screens.idle();
        return Screens.next(screen);
    }

    /**
     * Fails unless the tap opened `MultiPlayerActivity`, then returns the category the picker put
     * in the extra.
     */
    private static MultiPlayerCategory opened(Activity screen, String name) {
        Intent intent = tap(screen, name);
        assertEquals(MultiPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return (MultiPlayerCategory) intent.getSerializableExtra(MultiPlayerCategoryActivity.EXTRA_MULTIPLAYER_CATEGORY);
    }

    /**
     * `queryPurchasesAsync` answers through a callback, so the lambda writes into a one-element
     * array. The main looper is idled before the value is read, so the callback has run by then.
     * Only the first product of each purchase is compared, and the result stays false when no
     * purchase matches.
     */
    private static boolean acknowledged(String productId) {
        boolean[] acknowledged = {false};
        BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (result, list) -> {
                    for (Purchase purchase : list) {
                        if (purchase.getProducts().get(0).equals(productId)) acknowledged[0] = purchase.isAcknowledged();
                    }
                });
        Screens.idle();
        return acknowledged[0];
    }

    @Test
    public void playWithFriendsShowsPricedPagesAndOpensTheFreeCategory() {
        MainActivity home = Screens.home();
        Screens.click(home, R.id.buttonPlayWithFriends);
        MultiPlayerCategoryActivity screen = Screens.follow(home, MultiPlayerCategoryActivity.class);

        // The buy-all label carries the price, and the categories are spread over three pages.
        assertEquals("Unlock all $4.99", Screens.text(screen, R.id.tv_buy_all));
        ViewPager pager = screen.findViewById(R.id.vpCategory);
        assertEquals(3, pager.getAdapter().getCount());
        // The row button sits two levels below its page's `RecyclerView`, so two `getParent` calls
        // reach the list holding Food, which has just that one row.
        RecyclerView lastPage = (RecyclerView) button(screen.getWindow().getDecorView(), "Food").getParent().getParent();
        assertEquals(1, lastPage.getAdapter().getItemCount());
        assertTrue(playable(screen, "Big list"));
        assertFalse(playable(screen, "Movies"));
        // Three right taps from page 0 stop at index 2, so the pager does not run past its end;
        // one left tap then returns to 1.
        Screens.click(screen, R.id.iv_nav_right);
        Screens.click(screen, R.id.iv_nav_right);
        Screens.click(screen, R.id.iv_nav_right);
        assertEquals(2, pager.getCurrentItem());
        Screens.click(screen, R.id.iv_nav_left);
        assertEquals(1, pager.getCurrentItem());

        // The free category has id 0 and carries all 16 of its passwords.
        MultiPlayerCategory category = opened(screen, "Big list");
        assertEquals(0, category.id);
        assertEquals(16, category.passwords.size());
    }

    @Test
    public void aCategoryScreenRecreatedByTheSystemStillOpensCategories() {
        // `setup` runs create, start and resume. `recreate` then destroys and rebuilds the
        // activity the way a configuration change does, and the rebuilt screen must still open the
        // free category.
        ActivityController<MultiPlayerCategoryActivity> screen = Robolectric.buildActivity(MultiPlayerCategoryActivity.class).setup();
        Screens.idle();
        screen.recreate();
        Screens.idle();
        assertEquals(0, opened(screen.get(), "Big list").id);
    }

    @Test
    public void purchaseHistoryUnlocksOnlyTheBoughtCategory() {
        // The owned purchase exists before the screen starts, so the first purchase query finds
        // it. Only `cat_movies` unlocks; its neighbour stays locked.
        BillingClient.addOwnedPurchase("cat_movies");
        MultiPlayerCategoryActivity screen = Screens.start(MultiPlayerCategoryActivity.class);
        assertTrue(playable(screen, "Movies"));
        assertFalse(playable(screen, "Cartoons"));
        assertEquals("Movies", opened(screen, "Movies").name);
    }

    @Test
    public void lockedCategoryUnlocksOnlyAfterAnApprovedPurchase() {
        MultiPlayerCategoryActivity screen = Screens.start(MultiPlayerCategoryActivity.class);
        Screens.click(screen, R.id.iv_nav_right);
        // With no purchase approved, the tap starts no screen and the row stays locked.
        assertNull(tap(screen, "Places"));
        assertFalse(playable(screen, "Places"));

        // After approval the same tap still starts no screen, but it turns Places to play and
        // leaves Animals locked. The purchase is also acknowledged, and only then does a second
        // tap open the category.
        BillingClient.approveNextPurchase();
        assertNull(tap(screen, "Places"));
        assertTrue(playable(screen, "Places"));
        assertFalse(playable(screen, "Animals"));
        assertTrue(acknowledged("cat_places"));
        assertEquals("Places", opened(screen, "Places").name);
    }

    @Test
    public void buyAllUnlocksEveryCategoryOnEveryPage() {
        MultiPlayerCategoryActivity screen = Screens.start(MultiPlayerCategoryActivity.class);
        // One approved bundle purchase unlocks all eight paid categories below, on every page, and
        // is acknowledged under `cat_all`.
        BillingClient.approveNextPurchase();
        Screens.click(screen, R.id.tv_buy_all);
        for (String name : new String[] {"Movies", "Cartoons", "Super heroes", "Places", "Animals", "Nature", "Objects", "Food"}) {
            assertTrue(name, playable(screen, name));
        }
        assertTrue(acknowledged("cat_all"));
    }

    @Test
    public void roundsChoiceSetsHowManyPasswordsArePlayed() {
        // Parses the multiplayer categories directly instead of going through the picker; index 1
        // of the parsed list is used for every choice.
        XmlParsingMultiPlayer parsing = new XmlParsingMultiPlayer(RuntimeEnvironment.getApplication());
        parsing.parsingXmlData();
        MultiPlayerCategory movies = parsing.listdata.get(1);
        // Each pair maps a radio button to the number of passwords it must pick, for example
        // `rbFive` to 5.
        int[][] choices = {{R.id.rbThree, 3}, {R.id.rbFive, 5}, {R.id.rbTen, 10}};
        for (int[] choice : choices) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPlayerActivity.class)
                    .putExtra(MultiPlayerCategoryActivity.EXTRA_MULTIPLAYER_CATEGORY, movies);
            // A new setup screen is started for each choice, since playing finishes the previous
            // one.
            MultiPlayerActivity setup = Screens.start(intent, MultiPlayerActivity.class);
            Screens.click(setup, choice[0]);
            Screens.click(setup, R.id.ivPlay);
            Intent game = Screens.next(setup);
            assertEquals(PlayMultiPlayerActivity.class.getName(), game.getComponent().getClassName());
            // The passwords arrive as a JSON string array. A `HashSet` of the same size as the
            // choice proves they are distinct, and all of them must come from the category.
            List<String> passwords = Arrays.asList(new Gson().fromJson(game.getStringExtra("passwordList"), String[].class));
            assertEquals(choice[1], new HashSet<>(passwords).size());
            assertTrue(movies.passwords.containsAll(passwords));
            assertTrue(setup.isFinishing());
        }
    }

    @Test
    public void gameScoresEachRoundThenOpensWinnerAndMenu() {
        // Three passwords make three rounds, and each is shown in upper case.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayMultiPlayerActivity.class)
                .putExtra("passwordList", "[\"actor\",\"camera\",\"popcorn\"]");
        PlayMultiPlayerActivity game = Screens.start(intent, PlayMultiPlayerActivity.class);
        assertEquals("Round 1", Screens.text(game, R.id.tvRoundNumber));
        assertEquals("ACTOR", Screens.text(game, R.id.tvPassword));

        // Tapping a team scores the round for that team and switches to the result view;
        // next-password returns to the password view for the following round.
        Screens.click(game, R.id.tvTeam1);
        assertEquals(View.VISIBLE, game.findViewById(R.id.llResultView).getVisibility());
        assertEquals("1", Screens.text(game, R.id.tvTeam1Points));
        assertEquals("0", Screens.text(game, R.id.tvTeam2Points));
        Screens.click(game, R.id.ivNextPassword);
        assertEquals(View.VISIBLE, game.findViewById(R.id.llPasswordView).getVisibility());
        assertEquals("Round 2", Screens.text(game, R.id.tvRoundNumber));
        assertEquals("CAMERA", Screens.text(game, R.id.tvPassword));
        Screens.click(game, R.id.tvTeam2);
        Screens.click(game, R.id.ivNextPassword);
        // After round 2 no screen has started yet; the team tap in round 3, the last password,
        // ends the game. Team 1 won rounds 1 and 3 for 2 points, team 2 won round 2 for 1 point.
        assertNull(Screens.next(game));
        Screens.click(game, R.id.tvTeam1);

        assertTrue(game.isFinishing());
        WinnerActivity winner = Screens.follow(game, WinnerActivity.class);
        assertEquals("2", Screens.text(winner, R.id.tvTeam1Points));
        assertEquals("1", Screens.text(winner, R.id.tvTeam2Points));
        assertEquals(winner.getString(R.string.team_1_wins), Screens.text(winner, R.id.tvResultMessage));
        // Back to menu opens the home screen and finishes the winner screen.
        Screens.click(winner, R.id.ivBackToMenu);
        assertEquals(MainActivity.class.getName(), Screens.next(winner).getComponent().getClassName());
        assertTrue(winner.isFinishing());
    }

    @Test
    public void winnerNamesTeamTwoOrATieAndPlayAgainGoesBack() {
        // 1 against 3 names team 2, and 2 against 2 is a tie.
        WinnerActivity winner = winner(1, 3);
        assertEquals(winner.getString(R.string.team_2_wins), Screens.text(winner, R.id.tvResultMessage));
        winner = winner(2, 2);
        assertEquals(winner.getString(R.string.its_tie), Screens.text(winner, R.id.tvResultMessage));
        // Play again finishes the winner screen without starting another screen.
        Screens.click(winner, R.id.ivPlayAgain);
        assertTrue(winner.isFinishing());
        assertNull(Screens.next(winner));
    }

    /**
     * The points go in as int extras under `team1Points` and `team2Points`, the keys the winner
     * screen reads.
     */
    private static WinnerActivity winner(int team1, int team2) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinnerActivity.class)
                .putExtra("team1Points", team1).putExtra("team2Points", team2);
        return Screens.start(intent, WinnerActivity.class);
    }
}
