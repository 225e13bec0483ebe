/*
 * Robolectric tests of the category screen. The first test sets category 1's completed count in
 * the database, then checks the pages, progress and lock icons of the list and checks that tapping
 * the unlocked row opens the levels screen and stores that category. Another test checks that
 * tapping a locked row starts nothing. The last checks that the how-to-play dialog appears on each
 * visit until it is closed once.
 */
package com.galvavia.password;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvavia.password.activity.CategoryActivity;
import com.galvavia.password.activity.LevelsActivity;
import com.galvavia.password.activity.MainActivity;
import com.galvavia.password.dialog.DialogHowtoPlay;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Test
    public void categoriesFromHomeShowPagesProgressAndOpenUnlockedCategory() {
        MainActivity home = Screens.home();
        // Written before the screen opens so the list reads 7 completed levels for category 1.
        PassWordDatabase.getAppDatabase(home).categoryDao().updateTotalCompletedLevel(1, 7);
        Screens.click(home, R.id.buttonCategories);
        CategoryActivity categories = Screens.follow(home, CategoryActivity.class);

        ViewPager pager = categories.findViewById(R.id.vpCategory);
        // Five categories in pages of four give two pages: four rows and then one.
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView firstPage = page(categories, 0);
        assertEquals(4, firstPage.getAdapter().getItemCount());
        assertEquals(1, page(categories, 1).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(firstPage, 0).findViewById(R.id.ivRight).getVisibility());
        // 7 of the 25 levels in a category gives 7 / 25 = 28 percent.
        assertEquals(28, ((ProgressBar) row(firstPage, 0).findViewById(R.id.categoryProgressbar)).getProgress());
        for (int i = 1; i < 4; i++) {
            // Rows 2 to 4 are categories that are still locked on a fresh install, so they show no
            // icon and no progress.
            assertEquals(View.INVISIBLE, row(firstPage, i).findViewById(R.id.ivRight).getVisibility());
            assertEquals(0, ((ProgressBar) row(firstPage, i).findViewById(R.id.categoryProgressbar)).getProgress());
        }

        row(firstPage, 0).performClick();
        // Runs the posted click handling before the started intent and prefs are checked.
        Screens.idle();
        assertEquals(LevelsActivity.class.getName(), Screens.next(categories).getComponent().getClassName());
        assertEquals(1, ApplicationPrefs.getInstance(categories).getCategoryEntity().id);
    }

    @Test
    public void tappingLockedCategoryOpensNothing() {
        CategoryActivity categories = Screens.start(CategoryActivity.class);
        row(page(categories, 0), 1).performClick();
        Screens.idle();
        // Row 1 is locked, so nothing is started and prefs still hold no category.
        assertNull(Screens.next(categories));
        assertNull(ApplicationPrefs.getInstance(categories).getCategoryEntity());
    }

    @Test
    public void howToPlayShowsUntilClosed() {
        CategoryActivity categories = Screens.start(CategoryActivity.class);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro instanceof DialogHowtoPlay);
        assertTrue(intro.isShowing());
        // The intro stays not done while the dialog is open.
        assertFalse(ApplicationPrefs.getInstance(categories).isIntroDone());

        intro.findViewById(R.id.ivClose).performClick();
        assertFalse(intro.isShowing());
        assertTrue(ApplicationPrefs.getInstance(categories).isIntroDone());

        Screens.start(CategoryActivity.class);
        // The shown-dialog list builds up over the test, so a count of one means the second visit
        // opened no new dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private static RecyclerView page(CategoryActivity categories, int index) {
        // Page fragments are looked up by position in the fragment manager, which assumes their
        // order matches the pager and that their views exist.
        Fragment page = categories.getSupportFragmentManager().getFragments().get(index);
        return page.getView().findViewById(R.id.rvCategory);
    }

    private static View row(RecyclerView list, int position) {
        // Works only for rows that have been laid out; a row off screen has no view holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
