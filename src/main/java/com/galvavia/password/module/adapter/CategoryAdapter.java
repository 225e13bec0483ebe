/*
 * Binds a list of CategoryEntity rows into a RecyclerView. Each row gets a background chosen from
 * its position and the list size, the category name, a progress value derived from completed
 * levels, and a text colour and arrow that depend on whether the category is unlocked. Taps on a
 * row are forwarded to an InterfaceCategory callback supplied through setCategoryCallBack. The
 * adapter keeps the caller's list by reference, so binding, counting and click handling all read
 * that same list.
 */
package com.galvavia.password.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvavia.password.R;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.listeners.InterfaceCategory;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private final Context context;
    /**
     * Indexed by onBindViewHolder, getItemCount and the row click listener, so all three must
     * agree on its size and order.
     */
    private final List<CategoryEntity> categorydetails;
    /**
     * Stays null until setCategoryCallBack is called; taps arriving before then are dropped by the
     * listener.
     */
    private InterfaceCategory interfaceCategory;
    private ApplicationPrefs prefs;

    public CategoryAdapter(Context context, List<CategoryEntity> categoryList) {
        this.context = context;
        this.categorydetails = categoryList;
        prefs = ApplicationPrefs.getInstance(context);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        int adapterPosition = holder.getAdapterPosition();
        // The entity is fetched by the holder's adapter position, while the background rules below
        // use the position argument.
        CategoryEntity categoryEntity = categorydetails.get(adapterPosition);

        // The background rules run in order and each later match overrides the earlier one:
        // alternating cream shades, a top cap for row 0, a bottom cap for the last row, a light
        // bottom cap when the count is odd, and single_cat for a one-row list. With 3 rows, row 0
        // gets top_cat, row 1 gets dark cream, and row 2 gets bottom_cat, which light_bottom_cat
        // then replaces.
        if (position % 2 == 0) {
            holder.rl_main.setBackgroundColor(context.getResources().getColor(R.color.colorCream));
        } else {
            holder.rl_main.setBackgroundColor(context.getResources().getColor(R.color.colorDarkCream));
        }

        if (position == 0) {
            holder.rl_main.setBackgroundResource(R.drawable.top_cat);
        }

        if (position == getItemCount() - 1) {
            holder.rl_main.setBackgroundResource(R.drawable.bottom_cat);
        }

        // With an odd count the last index is even, so that row would have had the lighter cream
        // shade; the lighter cap matches it.
        if (position == getItemCount() - 1 && getItemCount() % 2 == 1) {
            holder.rl_main.setBackgroundResource(R.drawable.light_bottom_cat);
        }

        // With one row, row 0 is also the last row, so top_cat, bottom_cat and light_bottom_cat
        // have all been set; this final rule replaces them.
        if (position == 0 && getItemCount() == 1) {
            holder.rl_main.setBackgroundResource(R.drawable.single_cat);
        }


        holder.tvCategoryName.setText(categoryEntity.name);
        if (categoryEntity.isUnlocked) {

            // Progress is 4 points per completed level out of 25. For example, 10 levels gives 40
            // and 25 levels gives 100.
            if (categoryEntity.totalCompletedLevels == 25) {
                holder.categoryProgressbar.setProgress(100);
            } else {
                int totalProgress = categoryEntity.totalCompletedLevels * 4;
                holder.categoryProgressbar.setProgress(totalProgress);
            }
            holder.ivRight.setVisibility(View.VISIBLE);
            holder.tvCategoryName.setTextColor(context.getResources().getColor(R.color.colorPurple));

        } else {
            // Locked rows reset progress, colour and arrow explicitly, because a recycled holder
            // may still show an unlocked row's state.
            holder.categoryProgressbar.setProgress(0);
            holder.tvCategoryName.setTextColor(context.getResources().getColor(R.color.textColor));
            holder.ivRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return categorydetails.size();
    }

    /**
     * The click listener reads the field at tap time, so a callback set after rows are bound still
     * takes effect for them.
     */
    public void setCategoryCallBack(InterfaceCategory interfaceCategory) {
        this.interfaceCategory = interfaceCategory;
    }

    /**
     * Declared as an inner class so its click listener can reach the adapter's list and callback
     * fields.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_main;
        ImageView ivRight;
        TextView tvCategoryName;
        ImageView ivPlay;
        ProgressBar categoryProgressbar;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_main = itemView.findViewById(R.id.rl_main);
            ivRight = itemView.findViewById(R.id.ivRight);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            categoryProgressbar = itemView.findViewById(R.id.categoryProgressbar);

            // The position is read when the tap happens, so a recycled holder reports its current
            // row. Taps are ignored until setCategoryCallBack has supplied a callback, and on a row
            // that is being removed or laid out.
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                CategoryEntity categoryEntity = categorydetails.get(position);
                if (interfaceCategory != null) {
                    interfaceCategory.onCategoryClicked(categoryEntity);
                }
            });

        }
    }
}
