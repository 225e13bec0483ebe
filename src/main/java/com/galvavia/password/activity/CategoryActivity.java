/*
 * Loads the categories from the database with GetCategories, splits them into pages sized to the
 * number of category rows that fit the recycler height, and shows the pages in a swipeable pager
 * with a tab indicator. When the loader calls back to ask for categories to be added,
 * AddCategories inserts them and its callback runs the load again. The flow is therefore fetch, an
 * optional add and a second fetch, then split, then adapter. The how-to-play dialog appears only
 * while the intro preference is not set.
 */
package com.galvavia.password.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvavia.password.R;
import com.galvavia.password.dialog.DialogHowtoPlay;
import com.galvavia.password.module.adapter.CategoryPagerAdapter;
import com.galvavia.password.module.base.ActivityBase;
import com.galvavia.password.module.parsing.AddCategories;
import com.galvavia.password.module.parsing.GetCategories;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends ActivityBase {

    private ViewPager vpCategory;
    private TabLayout tabLayoutIndicator;
    private TextView tvTitle;
    /**
     * Page size used by divideList; it is set once in initComponents before any load starts.
     */
    private int numOfItemsFit = 0;
    private List<CategoryEntity> categoryEntityList;
    private CategoryPagerAdapter pagerAdapter;
    private ArrayList<List<CategoryEntity>> lists;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        setToolbarMain(R.drawable.password);

        initComponents();
        LogUtil.debug("on create called");
    }


    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.debug("on resume called");
    }

    private void initComponents() {

        vpCategory = findViewById(R.id.vpCategory);
        tabLayoutIndicator = findViewById(R.id.tabLayoutIndicator);
        tvTitle = findViewById(R.id.tvTitle);

        // This must be computed before getCategoriesFromDatabase, because divideList steps by it.
        // With a value of 0, the loop in divideList would never advance.
        numOfItemsFit = getNoOfItemsToVisible();

        categoryEntityList = new ArrayList<>();
        LogUtil.debug("check==>>" + numOfItemsFit);

        getCategoriesFromDatabase();
        showIntroDialog();
    }

    private void showIntroDialog() {
        if (prefs.isIntroDone())
            return;

        DialogHowtoPlay dialogHowtoPlay = new DialogHowtoPlay(this);
        dialogHowtoPlay.show();
    }

    private void getCategoriesFromDatabase() {

        GetCategories getCategories = new GetCategories(this, dbHelper);
        getCategories.setGetCategoriesCallback(new GetCategories.InterFaceGatCategories() {
            @Override
            public void onGettingCategoriesFromDB(List<CategoryEntity> categoryEntities) {

                categoryEntityList.clear();
                categoryEntityList.addAll(categoryEntities);

                // The pages are subList views backed by categoryEntityList, so that list must not
                // be changed structurally while the adapter holds them. Each callback clears and
                // refills the list, then builds new pages and a new adapter.
                lists = divideList();
                pagerAdapter = new CategoryPagerAdapter(CategoryActivity.this, getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, lists, numOfItemsFit);
                vpCategory.setAdapter(pagerAdapter);
                tabLayoutIndicator.setupWithViewPager(vpCategory);
                pagerAdapter.notifyDataSetChanged();
                // Stores the id of the last loaded category. An empty result makes get(-1) throw
                // IndexOutOfBoundsException.
                prefs.setLastCategoryId(categoryEntityList.get(categoryEntityList.size() - 1).id);
            }

            @Override
            public void addCategoriesToDB() {
                addCategoriesToDatabase();
            }
        });
        getCategories.execute();
    }

    private void addCategoriesToDatabase() {
        AddCategories addCategories = new AddCategories(this, dbHelper);
        // When the insert finishes, the callback starts another load, which then follows the
        // normal display path.
        addCategories.setCategoryCallback(this::getCategoriesFromDatabase);
        addCategories.execute();
    }


    private ArrayList<List<CategoryEntity>> divideList() {
        ArrayList<List<CategoryEntity>> lists = new ArrayList<>();
        // For example, with 7 categories and 3 per page, this yields the ranges [0,3), [3,6) and
        // [6,7), so the last page is shorter.
        for (int i = 0; i < categoryEntityList.size(); i += numOfItemsFit) {
            lists.add(categoryEntityList.subList(i, Math.min(i + numOfItemsFit, categoryEntityList.size())));
        }
        return lists;
    }

    private int getNoOfItemsToVisible() {
        float rvHeight = getResources().getDimension(R.dimen.category_recycler_view_height);
        float object_height = getResources().getDimension(R.dimen.category_height);
        // Both dimensions are in pixels, so the ratio does not depend on units. The cast
        // truncates, so 500/120 = 4.16 becomes 4 and a partly visible row is not counted.
        return (int) (rvHeight / object_height);
    }
}
