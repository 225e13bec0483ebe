/*
 * Shows clue strings as numbered rows, numbering from 1. Each clue is normalised so its first
 * character is upper case and the rest lower case. Binding the last row schedules the layout
 * animation on that row's container.
 */
package com.galvavia.password.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvavia.password.R;

import java.util.List;

public class ClueAdapter extends RecyclerView.Adapter<ClueAdapter.ClueViewHolder> {

    private final Context context;
    private final List<String> clues;

    public ClueAdapter(Context context, List<String> clues) {
        this.context = context;
        this.clues = clues;
    }

    @NonNull
    @Override
    public ClueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clue, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClueViewHolder holder, int position) {
        String clue = clues.get(position);
        // For example, "bIG APPLE" becomes "Big apple". An empty clue makes substring(0, 1) throw
        // StringIndexOutOfBoundsException, and a null entry throws NullPointerException, so every
        // entry needs at least one character.
        String firstCharCapitalizeString = clue.substring(0, 1).toUpperCase() + clue.substring(1).toLowerCase();
        holder.tvClue.setText(firstCharCapitalizeString);
        // The number shown is one-based: position 0 displays "1".
        holder.tvNumber.setText(String.valueOf(position + 1));

        // Only the last row's container has its layout animation scheduled, and the animation runs
        // on that view's next layout pass.
        if (position == getItemCount() - 1) {
            holder.linerLayoutClue.scheduleLayoutAnimation();
        }

    }

    @Override
    public int getItemCount() {
        return clues.size();
    }

    /**
     * Static because it needs no adapter state and only caches the row's views.
     */
    public static class ClueViewHolder extends RecyclerView.ViewHolder {

        TextView tvNumber, tvClue;
        LinearLayout linerLayoutClue;

        public ClueViewHolder(@NonNull View itemView) {
            super(itemView);

            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvClue = itemView.findViewById(R.id.tvClue);
            linerLayoutClue = itemView.findViewById(R.id.linerLayoutClue);
        }
    }
}
