/*
 * Shows levels as tiles. A locked level shows the locked background and hides its number. An
 * unlocked level shows its number with a green outline and shadow, and an answered level switches
 * to the unlocked background with blue colours. Tapping an unlocked tile stores its LevelEntity in
 * ApplicationPrefs and starts PlayGameActivity; the level travels through prefs, not through the
 * Intent.
 */
package com.galvavia.password.module.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvavia.password.R;
import com.galvavia.password.activity.PlayGameActivity;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.custom.TextViewOutline;
import com.galvavia.password.module.roomDB.entities.LevelEntity;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelViewHolder> {

    private final Context context;
    private final List<LevelEntity> levelsList;
    private ApplicationPrefs prefs;

    public LevelAdapter(Context context, List<LevelEntity> levelsList) {
        this.context = context;
        this.levelsList = levelsList;
        prefs = ApplicationPrefs.getInstance(context);
    }

    @NonNull
    @Override
    public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LevelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LevelViewHolder holder, int position) {

        // The entity is looked up by the holder's adapter position.
        LevelEntity levelEntity = levelsList.get(holder.getAdapterPosition());
        if (levelEntity.isLevelUnlocked) {


            // The label's current shadow radius and offsets are kept, so only the shadow colour
            // changes below.
            float shadowRadius = holder.tvLevel.getShadowRadius();
            float shadowDx = holder.tvLevel.getShadowDx();
            float shadowDy = holder.tvLevel.getShadowDy();

            // Made visible explicitly because the locked branch hides the label, and a recycled
            // holder may arrive hidden.
            holder.tvLevel.setVisibility(View.VISIBLE);

            holder.llLevel.setBackgroundResource(R.drawable.green);
            holder.tvLevel.setText(String.valueOf(levelEntity.level_no));
            holder.tvLevel.setOutlineColor(context.getResources().getColor(R.color.colorParrotGreen));
            holder.tvLevel.setShadowLayer(shadowRadius, shadowDx, shadowDy, context.getResources().getColor(R.color.colorParrotGreen));

            // Only unlocked levels are tested for answered. Answered ones override the green
            // background, outline and shadow just set.
            if (levelEntity.answered) {
                holder.llLevel.setBackgroundResource(R.drawable.unlocked);
                holder.tvLevel.setOutlineColor(context.getResources().getColor(R.color.colorBlue));
                holder.tvLevel.setShadowLayer(shadowRadius, shadowDx, shadowDy, context.getResources().getColor(R.color.colorBlue));
            }

        } else {
            // Locked tiles hide the label and leave its old text and colours in place; those are
            // overwritten when the holder is rebound to an unlocked level.
            holder.llLevel.setBackgroundResource(R.drawable.locked);
            holder.tvLevel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return levelsList.size();
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llLevel;
        TextViewOutline tvLevel;

        public LevelViewHolder(@NonNull View itemView) {
            super(itemView);

            llLevel = itemView.findViewById(R.id.llLevel);
            tvLevel = itemView.findViewById(R.id.tvLevel);

            llLevel.setOnClickListener(view -> {
                // The position is read at tap time, and taps on locked tiles return before
                // anything is stored.
                LevelEntity levelEntity = levelsList.get(getAdapterPosition());
                if (!levelEntity.isLevelUnlocked) return;

                // Stored before the activity starts, so the level is already saved when
                // PlayGameActivity is launched.
                prefs.setLevelEntity(levelEntity);
                Intent i = new Intent(context, PlayGameActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP makes Android clear any activities above an existing
                // PlayGameActivity in the task instead of stacking a new one on top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            });

        }
    }
}
