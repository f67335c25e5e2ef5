/*
 * RecyclerView adapter that shows one cell per string in options and styles every cell with the
 * same color resource. Each holder gets its own OptionClickListener when created. That listener
 * reads this adapter's listener field at click time, so setListener may be called after the
 * holders exist.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;

public class GridOptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {

    private String[] options;
    private int colorResId;
    OptionSelectListener listener;

    public interface OptionSelectListener {
        void onItemSelected(int selectedIndex);
    }

    public GridOptionAdapter(String[] options, int colorResId) {
        this.options = options;
        this.colorResId = colorResId;
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        // Every position gets the same colorResId; only the text changes.
        holder.bind(options[position], this.colorResId);
    }

    @Override
    public int getItemCount() {
        return options.length;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate
                (R.layout.dialog_grid_item_layout, viewGroup, false);
        OptionViewHolder viewHolder = new OptionViewHolder(view);
        viewHolder.setItemClickListener(new OptionClickListener(this, viewHolder));
        return viewHolder;
    }

}
