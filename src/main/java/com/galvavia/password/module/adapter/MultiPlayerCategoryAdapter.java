/*
 * Binds MultiPlayerCategory rows using the same position-based background scheme as the
 * single-player list, with a row layout chosen by id. The row with id 0 shows a larger title, a
 * description and a play icon, and no logo. Other ids show a logo from category_logo_list and a
 * play or buy icon depending on isUnlocked. A tap on the play/buy button forwards that row's
 * category to the callback set through setCategoryCallBack.
 */
package com.galvavia.password.module.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galvavia.password.R;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.bean.MultiPlayerCategory;
import com.galvavia.password.module.listeners.InterfaceCategory;

import java.util.List;

public class MultiPlayerCategoryAdapter extends RecyclerView.Adapter<MultiPlayerCategoryAdapter.MultiPlayerCategoryViewHolder> {

    private final Context context;
    private final List<MultiPlayerCategory> categorydetails;
    private InterfaceCategory interfaceCategory;
    private ApplicationPrefs prefs;
    /**
     * Indexed by id - 1, so ids 1 to 8 map to the eight drawables in order. Any id above 8 or
     * below 0 makes binding throw ArrayIndexOutOfBoundsException.
     */
    private final int[] category_logo_list = {
            R.drawable.movies, R.drawable.disney, R.drawable.super_heros, R.drawable.places, R.drawable.animals, R.drawable.naturaleza, R.drawable.objects, R.drawable.food
    };

    public MultiPlayerCategoryAdapter(Context context, List<MultiPlayerCategory> categoryList) {
        this.context = context;
        this.categorydetails = categoryList;
        prefs = ApplicationPrefs.getInstance(context);
    }

    @NonNull
    @Override
    public MultiPlayerCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MultiPlayerCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_player_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MultiPlayerCategoryViewHolder holder, int position) {

        int adapterPosition = holder.getAdapterPosition();
        // The category is fetched by the holder's adapter position, while the background and
        // end-row rules use the position argument.
        MultiPlayerCategory categoryEntity = categorydetails.get(adapterPosition);

        // Alternating shades and the top cap are set here; the end-row caps are applied later,
        // after the id-specific block, and override these.
        if (position % 2 == 0) {
            holder.rl_main.setBackgroundColor(context.getResources().getColor(R.color.colorCream));
        } else {
            holder.rl_main.setBackgroundColor(context.getResources().getColor(R.color.colorDarkCream));
        }

        if (position == 0) {
            holder.rl_main.setBackgroundResource(R.drawable.top_cat);
        }

        // The id 0 row uses the text_title size, shows tvBigListDesc, always gets the play icon
        // regardless of isUnlocked, and hides the logo.
        if (categoryEntity.id == 0) {
            holder.tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_title));
            holder.tvBigListDesc.setVisibility(View.VISIBLE);
            holder.ivPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
            holder.ivCategory.setVisibility(View.GONE);
        } else {
            // Each branch sets text size, description visibility, icon and logo visibility, so a
            // recycled holder keeps nothing from the other kind of row.
            holder.tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_large));
            holder.tvBigListDesc.setVisibility(View.GONE);


            if (categoryEntity.isUnlocked) holder.ivPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
            else holder.ivPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_buy));

            holder.ivCategory.setVisibility(View.VISIBLE);
            // For example, id 3 selects index 2, which is the super_heros drawable.
            holder.ivCategory.setImageResource(category_logo_list[categoryEntity.id - 1]);
        }

        // These follow the same end-row rules as the single-player list. In a one-row list all
        // three match, and single_cat, applied last, wins.
        if (position == getItemCount() - 1) holder.rl_main.setBackgroundResource(R.drawable.bottom_cat);
        if (position == getItemCount() - 1 && getItemCount() % 2 == 1) holder.rl_main.setBackgroundResource(R.drawable.light_bottom_cat);
        if (position == 0 && getItemCount() == 1) holder.rl_main.setBackgroundResource(R.drawable.single_cat);

        holder.tvCategoryName.setText(categoryEntity.name);
    }

    @Override
    public int getItemCount() {
        return categorydetails.size();
    }

    /**
     * The click listener reads the field at tap time, so a callback set after binding still
     * applies to existing rows.
     */
    public void setCategoryCallBack(InterfaceCategory interfaceCategory) {
        this.interfaceCategory = interfaceCategory;
    }

    public class MultiPlayerCategoryViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rl_main;
        ImageView ivCategory;
        TextView tvCategoryName, tvBigListDesc;
        ImageView ivPlay;
        ProgressBar categoryProgressbar;

        public MultiPlayerCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_main = itemView.findViewById(R.id.rl_main);
            ivCategory = itemView.findViewById(R.id.iv_category);
            tvCategoryName = itemView.findViewById(R.id.tv_category);
            tvBigListDesc = itemView.findViewById(R.id.tv_big_list_desc);
            ivPlay = itemView.findViewById(R.id.iv_button);

            // Only the play/buy button is clickable. The position is read at tap time, and the
            // callback receives the category whether it is locked or not, so the receiver decides
            // between playing and buying.
            ivPlay.setOnClickListener(view -> {
                int position = getAdapterPosition();
                MultiPlayerCategory categoryEntity = categorydetails.get(position);
                if (interfaceCategory != null) interfaceCategory.onCategoryClicked(categoryEntity);
            });
        }
    }
}
