package com.garralia.Speed.settings;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garralia.Speed.R;

/**
 * The list inside the edit dialog. It shows activity.currentOrder with activity.currentLabels, one
 * checkbox row per entry: a tick turns the entry on or off and a long press drags it to a new
 * place. Both edits are made in the activity's arrays.
 */
final class OverflowEditor extends RecyclerView.Adapter implements CompoundButton.OnCheckedChangeListener {
    final DisplaySettingsActivity activity;

    // Constructor
    OverflowEditor(DisplaySettingsActivity activity, View view) {
        this.activity = activity;
        RecyclerView list = (RecyclerView) view.findViewById(R.id.edit_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(this);
        new ItemTouchHelper(new MoveCallback(this)).attachToRecyclerView(list);
    }

    // Shows the arrays the activity has just put in currentOrder and currentLabels
    final void refresh() {
        notifyDataSetChanged();
    }

    // Moves the entry at from, with its label, to the place to
    final void move(int from, int to) {
        int[] row = activity.currentOrder[from];
        String label = activity.currentLabels[from];
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            activity.currentOrder[i] = activity.currentOrder[i + step];
            activity.currentLabels[i] = activity.currentLabels[i + step];
        }
        activity.currentOrder[to] = row;
        activity.currentLabels[to] = label;
        notifyItemMoved(from, to);
    }

    @Override
    public final int getItemCount() {
        return activity.currentOrder != null ? activity.currentOrder.length : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.edit_link_item, parent, false)) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckBox box = (CheckBox) holder.itemView;
        // Unhooked first, so showing the stored state does not write it back.
        box.setOnCheckedChangeListener(null);
        box.setText(activity.currentLabels[position]);
        box.setChecked(activity.currentOrder[position][1] == 1);
        box.setTag(holder);
        box.setOnCheckedChangeListener(this);
    }

    @Override
    public final void onCheckedChanged(CompoundButton box, boolean state) {
        int position = ((RecyclerView.ViewHolder) box.getTag()).getAdapterPosition();
        activity.currentOrder[position][1] = state ? 1 : 0;
    }

    /**
     * Lets a long press drag a row up or down; rows are not swiped away.
     */
    static final class MoveCallback extends ItemTouchHelper.SimpleCallback {
        final OverflowEditor editor;

        MoveCallback(OverflowEditor editor) {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            this.editor = editor;
        }

        @Override
        public final boolean onMove(RecyclerView list, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            editor.move(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        }
    }
}
