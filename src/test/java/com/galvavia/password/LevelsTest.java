/*
 * Robolectric tests of the level grid for the first category. `openCategoryOne` seeds the Room
 * database and the stored category through the home screen, then starts `LevelsActivity`. Each
 * test reads cell backgrounds and the intents the screen starts: the first covers which cells open
 * the game and what a tap stores, the second the header links and back navigation.
 */
package com.galvavia.password;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvavia.password.activity.CategoryActivity;
import com.galvavia.password.activity.CoinsActivity;
import com.galvavia.password.activity.LevelsActivity;
import com.galvavia.password.activity.MainActivity;
import com.galvavia.password.activity.PlayGameActivity;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
    @Test
    public void levelsShowCategoryGridAndOpenOnlyUnlockedLevels() {
        // With level 1 answered and level 2 unlocked, cell 0 shows the solved background, cell 1
        // the current green one, and cell 2 is locked with its number hidden.
        LevelsActivity levels = openCategoryOne(true);
        RecyclerView grid = levels.findViewById(R.id.rvLevel);
        assertEquals(25, grid.getAdapter().getItemCount());
        assertEquals(R.drawable.unlocked, Screens.background(grid, 0));
        assertEquals(R.drawable.green, Screens.background(grid, 1));
        assertEquals(R.drawable.locked, Screens.background(grid, 2));
        assertEquals(View.GONE, Screens.cell(grid, 2).findViewById(R.id.tvLevel).getVisibility());

        // A locked cell must start no screen, so no next intent is expected.
        Screens.cell(grid, 2).performClick();
        Screens.idle();
        assertNull(Screens.next(levels));

        Screens.cell(grid, 1).performClick();
        Screens.idle();
        assertEquals(PlayGameActivity.class.getName(), Screens.next(levels).getComponent().getClassName());
        // The tap stores the chosen level in prefs before `PlayGameActivity` starts; position 1
        // holds level id 2.
        assertEquals(2, ApplicationPrefs.getInstance(levels).getLevelEntity().levelId);
    }

    @Test
    public void levelScreenLinksOpenShopFacebookAndCategories() {
        LevelsActivity levels = openCategoryOne(false);
        RecyclerView grid = levels.findViewById(R.id.rvLevel);
        // Nothing is solved yet, so the first level is the current one.
        assertEquals(R.drawable.green, Screens.background(grid, 0));

        // Both the coin icon and the watch-ad text lead to the coin shop.
        for (int id : new int[] {R.id.ivCoins, R.id.tvWatchAd}) {
            Screens.click(levels, id);
            assertEquals(CoinsActivity.class.getName(), Screens.next(levels).getComponent().getClassName());
        }
        Screens.click(levels, R.id.ivFBPage);
        Intent page = Screens.next(levels);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(levels.getString(R.string.fb_page)), page.getData());

        // Back explicitly starts the category list and also finishes this screen.
        levels.onBackPressed();
        assertEquals(CategoryActivity.class.getName(), Screens.next(levels).getComponent().getClassName());
        assertTrue(levels.isFinishing());
    }

    /**
     * The home screen is started first and used as the context for both the database and prefs.
     * Categories are read in stored order, and the first one is saved as the selected category,
     * which `LevelsActivity` reads when it starts. Level ids 1 and 2 are the first two levels of
     * that category, so the flag means level 1 solved and level 2 open.
     */
    private static LevelsActivity openCategoryOne(boolean firstLevelSolved) {
        MainActivity home = Screens.home();
        PassWordDatabase db = PassWordDatabase.getAppDatabase(home);
        if (firstLevelSolved) {
            db.levelDao().isAnswered(1, true);
            db.levelDao().unlockLevel(2, true);
        }
        ApplicationPrefs.getInstance(home).setCategoryEntity(db.categoryDao().getCategoriesFromDatabase().get(0));
        return Screens.start(LevelsActivity.class);
    }
}
