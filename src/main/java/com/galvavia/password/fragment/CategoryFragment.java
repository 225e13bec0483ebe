/*
 * Shows one page of single-player categories from a JSON list passed in its arguments and opens
 * the level screen for a tapped category. newInstance stores the serialized list in the arguments
 * Bundle, so a fragment the system recreates can rebuild the same list. onViewCreated parses it
 * with Gson and hands it to a CategoryAdapter. The adapter reports taps back through an
 * InterfaceCategory callback that filters out locked entries.
 */
package com.galvavia.password.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvavia.password.R;
import com.galvavia.password.activity.LevelsActivity;
import com.galvavia.password.module.adapter.CategoryAdapter;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.listeners.InterfaceCategory;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;

import java.lang.reflect.Type;
import java.util.List;

public class CategoryFragment extends Fragment {
    private List<CategoryEntity> categoryEntityList;
    private LinearLayout linearLayout;
    private RecyclerView rvCategory;
    private CategoryAdapter categoryAdapter;
    private int numOfItemsFit;
    private ApplicationPrefs prefs;

    /**
     * The list arrives as a JSON string rather than objects, so it fits in a Bundle.
     */
    public static CategoryFragment newInstance(String list, int numOfItemsFit) {
        CategoryFragment categoryFragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("listvalues", list);
        args.putInt("numOfItemsFit", numOfItemsFit);
        categoryFragment.setArguments(args);
        return categoryFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = ApplicationPrefs.getInstance(getActivity());
        // getArguments is assumed non-null, so the fragment has to be created through newInstance.
        String categoryListStr = getArguments().getString("listvalues");
        numOfItemsFit = getArguments().getInt("numOfItemsFit");
        categoryEntityList = jsonToList(categoryListStr);
        initComponents(view);
    }

    private void initComponents(View view) {
        rvCategory = view.findViewById(R.id.rvCategory);
        linearLayout = view.findViewById(R.id.linearLayout);

        categoryAdapter = new CategoryAdapter(getActivity(), categoryEntityList);
        rvCategory.setAdapter(categoryAdapter);

        categoryAdapter.setCategoryCallBack(new InterfaceCategory() {
            @Override
            public void onCategoryClicked(Object object) {
                // The adapter's callback passes a plain Object, and this cast assumes it sends the
                // CategoryEntity of the tapped row.
                CategoryEntity categoryEntity = (CategoryEntity) object;
                // Taps on locked categories are ignored without any feedback.
                if (!categoryEntity.isUnlocked) {
                    return;
                }
                // The selection is stored in prefs before starting the activity, because the
                // intent carries no extras.
                prefs.setCategoryEntity(categoryEntity);
                Intent intent = new Intent(getActivity(), LevelsActivity.class);
                // CLEAR_TOP brings an existing LevelsActivity forward and clears what is stacked
                // above it, instead of adding a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private List<CategoryEntity> jsonToList(String s) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CategoryEntity objects rather than generic maps.
        Type type = new TypeToken<List<CategoryEntity>>() {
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
}
