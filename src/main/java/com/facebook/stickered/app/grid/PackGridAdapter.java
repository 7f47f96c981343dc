/*
 * Supplies the pack grid rows: an optional add-text cell at position 0, one thumbnail cell per
 * pack, and an info row with settings and licenses buttons always last. View type 1 is add-text, 2
 * a pack and 4 the info row. Click listeners made at bind time send each action to the shared
 * PickerCallbacks field. Pack positions are shifted by one when add-text is on, so the listeners
 * get indices into packs.
 */
package com.facebook.stickered.app.grid;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.facebook.stickered.ResDrawable;
import com.facebook.stickered.ResLayout;
import com.facebook.stickered.model.PackInfo;

import java.util.List;

public final class PackGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Changes the row count and positions without notifying, so set it before the grid first asks
     * for rows.
     */
    public boolean hasAddText;
    PickerCallbacks listener;
    List<PackInfo> packs;

    /**
     * Replaces the whole list and redraws every row; null counts as no packs.
     */
    public final void setPacks(List<PackInfo> packs) {
        this.packs = packs;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        RecyclerView.ViewHolder holder;

        // Add-text and pack cells share ThumbnailHolder and differ only in layout.
        if (i == 1) {
            holder = new ThumbnailHolder(inflater.inflate(ResLayout.add_text_grid_item, viewGroup, false));
        } else if (i == 4) {
            holder = new InfoButtonsHolder(inflater.inflate(ResLayout.license_grid_item, viewGroup, false));
        } else {
            holder = new ThumbnailHolder(inflater.inflate(ResLayout.sticker_pack_grid_item, viewGroup, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                viewHolder.itemView.setOnClickListener(new AddTextClickListener(this));
                break;

            case 2:
                // With add-text on, position 3 is packs index 2.
                int selectedPosition = position;
                if (hasAddText) {
                    selectedPosition = position - 1;
                }

                ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
                PackInfo pack = packs.get(selectedPosition);
                // A null pack or an empty profile URL clears the image, so a recycled cell does
                // not keep the last pack's thumbnail.
                if (pack != null && !pack.profileUrl.isEmpty()) {
                    Picasso.with(holder.thumbnail.getContext())
                            .load(pack.profileUrl)
                            .placeholder(ResDrawable.loading)
                            .into(holder.thumbnail, null);

                } else {
                    holder.thumbnail.setImageBitmap(null);
                }

                holder.itemView.setOnClickListener(new PackClickListener(this, selectedPosition));
                break;

            case 4:
                InfoButtonsHolder infoHolder = (InfoButtonsHolder) viewHolder;

                View.OnClickListener settingsListener = new SettingsClickListener(this);
                infoHolder.settingsButton.setOnClickListener(settingsListener);

                View.OnClickListener licensesListener = new LicensesClickListener(this);
                infoHolder.licensesButton.setOnClickListener(licensesListener);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, so the info row stays last whatever the pack count.
        if (position == getItemCount() - 1) {
            return 4;
        } else if (hasAddText) {
            if (position == 0) {
                return 1;
            } else if (position <= packs.size()) {
                return 2;
            } else {
                return 2;
            }
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;

        if (packs != null) {
            count = packs.size();
        }

        if (hasAddText) {
            count++;
        }

        // The info row, always counted: 5 packs with add-text give 5 + 1 + 1 = 7 rows.
        count++;

        return count;
    }
}
