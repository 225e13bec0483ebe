/*
 * Shows one page of multiplayer categories parsed from a JSON argument and lets the host refresh
 * entries after a purchase. Taps are not handled here. They go straight from the
 * MultiPlayerCategoryAdapter to an InterfaceCategory, taken from newInstance or else from the
 * hosting MultiPlayerCategoryActivity. The host calls updateCategoryPurchased with a product id to
 * unlock entries in the parsed list and refresh the matching rows.
 */
package com.galvavia.password.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvavia.password.R;
import com.galvavia.password.activity.MultiPlayerCategoryActivity;
import com.galvavia.password.module.adapter.MultiPlayerCategoryAdapter;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.bean.MultiPlayerCategory;
import com.galvavia.password.module.listeners.InterfaceCategory;

import java.lang.reflect.Type;
import java.util.List;

public class MultiPlayerCategoryFragment extends Fragment {
    private List<MultiPlayerCategory> categoryEntityList;
    private RelativeLayout relativeLayout;
    private RecyclerView rvCategory;
    private MultiPlayerCategoryAdapter categoryAdapter;
    private int numOfItemsFit;
    private ApplicationPrefs prefs;
    private InterfaceCategory interfaceCategory;
    public static final String EXTRA_MULTIPLAYER_CATEGORY = "extra_multiplayer_category";

    public static MultiPlayerCategoryFragment newInstance(String list, int numOfItemsFit, InterfaceCategory interfaceCategory) {
        MultiPlayerCategoryFragment multiPlayerCategoryFragment = new MultiPlayerCategoryFragment();
        // The callback is a plain field, not an argument, so it is set only on instances built by
        // newInstance; one recreated by the system takes the activity's in initComponents.
        multiPlayerCategoryFragment.interfaceCategory = interfaceCategory;
        Bundle args = new Bundle();
        args.putString("listvalues", list);
        args.putInt("numOfItemsFit", numOfItemsFit);
        multiPlayerCategoryFragment.setArguments(args);
        return multiPlayerCategoryFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multiplayer_category, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = ApplicationPrefs.getInstance(getActivity());
        String categoryListStr = getArguments().getString("listvalues");
        numOfItemsFit = getArguments().getInt("numOfItemsFit");
        categoryEntityList = jsonToList(categoryListStr);
        initComponents(view);
    }

    private void initComponents(View view) {
        rvCategory = view.findViewById(R.id.rvCategory);
        // Tells RecyclerView that content changes never resize it, so item updates skip
        // re-measuring the whole list.
        rvCategory.setHasFixedSize(true);
        relativeLayout = view.findViewById(R.id.relativeLayout);

        categoryAdapter = new MultiPlayerCategoryAdapter(getActivity(), categoryEntityList);
        rvCategory.setAdapter(categoryAdapter);
        // The fallback cast requires the host to be a MultiPlayerCategoryActivity; any other host
        // would throw a ClassCastException here.
        if (interfaceCategory == null) {
            interfaceCategory = ((MultiPlayerCategoryActivity) getActivity()).interfaceCategory;
        }
        categoryAdapter.setCategoryCallBack(interfaceCategory);
    }

    private List<MultiPlayerCategory> jsonToList(String s) {
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the element type so Gson builds MultiPlayerCategory
        // objects.
        Type type = new TypeToken<List<MultiPlayerCategory>>() {
        }.getType();
        return gson.fromJson(s, type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Mutates the same list objects the adapter holds, so changing a flag and then notifying is
     * enough to rebind rows.
     */
    public void updateCategoryPurchased(String sku) {
        // A null list means the view has not been created yet, so the call does nothing.
        if (categoryEntityList != null) {
            // The all-categories product unlocks every entry and then redraws the whole list at
            // once.
            if (sku.equals("cat_all")) {
                for (int i = 0; i < categoryEntityList.size(); i++) {
                    categoryEntityList.get(i).isUnlocked = true;
                }
                categoryAdapter.notifyDataSetChanged();
            } else if (sku.equals("coins_20") || sku.equals("coins_50") || sku.equals("coins_100")) {
                categoryAdapter.notifyDataSetChanged();
            } else {
                // Any other id unlocks at most the first entry whose sku_id matches. For example,
                // a match at index 3 rebinds only row 3, and an unknown id changes nothing.
                for (int i = 0; i < categoryEntityList.size(); i++) {
                    if (categoryEntityList.get(i).sku_id.equals(sku)) {
                        categoryEntityList.get(i).isUnlocked = true;
                        categoryAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }
}
