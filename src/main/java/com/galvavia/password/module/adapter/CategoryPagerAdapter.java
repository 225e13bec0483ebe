package com.galvavia.password.module.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import com.galvavia.password.activity.CategoryActivity;
import com.galvavia.password.activity.MultiPlayerCategoryActivity;
import com.galvavia.password.fragment.CategoryFragment;
import com.galvavia.password.fragment.MultiPlayerCategoryFragment;
import com.galvavia.password.module.bean.MultiPlayerCategory;
import com.galvavia.password.module.listeners.InterfaceCategory;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private final int numOfItemsFit;
    /**
     * Set only by the single-player constructor and null in multiplayer mode, so it is read only
     * when activity is a CategoryActivity.
     */
    private ArrayList<List<CategoryEntity>> categoryEntityList;
    /**
     * Set only by the multiplayer constructor and null otherwise.
     */
    private ArrayList<List<MultiPlayerCategory>> multiplayerCategoryList;
    private final Activity activity;
    private InterfaceCategory interfaceCategory;

    public CategoryPagerAdapter(CategoryActivity mActivity, @NonNull FragmentManager fm, int behavior, ArrayList<List<CategoryEntity>> categoryEntityList, int numOfItemsFit) {
        super(fm, behavior);
        this.activity = mActivity;
        this.categoryEntityList = categoryEntityList;
        this.numOfItemsFit = numOfItemsFit;
    }

    public CategoryPagerAdapter(MultiPlayerCategoryActivity mActivity, @NonNull FragmentManager fm, int behavior, ArrayList<List<MultiPlayerCategory>> categoryEntityList, int numOfItemsFit, InterfaceCategory interfaceCategory) {
        super(fm, behavior);
        this.activity = mActivity;
        this.multiplayerCategoryList = categoryEntityList;
        this.numOfItemsFit = numOfItemsFit;
        this.interfaceCategory = interfaceCategory;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The mode is taken from the activity's type, not from which list happens to be non-null.
        if (activity instanceof CategoryActivity)
            return CategoryFragment.newInstance(jsonList(position), numOfItemsFit);

        // Only the multiplayer fragment receives interfaceCategory; the single-player constructor
        // takes no callback.
        return MultiPlayerCategoryFragment.newInstance(jsonList(position), numOfItemsFit, interfaceCategory);
    }

    @Override
    public int getCount() {
        if (activity instanceof CategoryActivity)
            return categoryEntityList.size();
        return multiplayerCategoryList.size();
    }

    /**
     * position must lie within the selected list, or get throws IndexOutOfBoundsException.
     */
    public String jsonList(int position) {
        Gson gson = new Gson();
        String json;
        if (activity instanceof CategoryActivity)
            json = gson.toJson(categoryEntityList.get(position));
        else json = gson.toJson(multiplayerCategoryList.get(position));

        // Writes each page's JSON to standard output every time a page is built.
        System.out.println("json: " + json);
        return json;
    }
}
