package com.facebook.stickered.app.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.facebook.stickered.ResDrawable;
import com.facebook.stickered.ResLayout;
import com.facebook.stickered.ResString;
import com.facebook.stickered.model.PackInfo;
import com.facebook.stickered.model.PackMeta;
import com.facebook.stickered.model.StickerInfo;

import java.util.List;

public final class StickerPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the sticker chosen by a tap on a cell.
     */
    StickerSelectListener selectListener;
    List<StickerInfo> stickers;
    PackInfo pack;
    PackMeta packMeta;
    /**
     * Parse column names for the thumbnail and scene image URLs, read from string resources.
     */
    final String thumbnailSize;
    final String sceneSize;

    public StickerPickerAdapter(Context context) {
        this.thumbnailSize = context.getString(ResString.config_stickerThumbnailSize);
        this.sceneSize = context.getString(ResString.config_stickerSceneSize);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        RecyclerView.ViewHolder holder = null;
        // Each view type has its own layout and holder class.
        if (i == 0) {
            holder = new PackHolder(inflater.inflate(ResLayout.sticker_pack_info, viewGroup, false));
        } else if (i == 1) {
            holder = new ThumbnailViewHolder(inflater.inflate(ResLayout.sticker_item, viewGroup, false));
        } else if (i == 2) {
            holder = new CopyrightsHolder(inflater.inflate(ResLayout.sticker_pack_copyrights, viewGroup, false));
        }

        // An unknown view type gives null.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PackHolder) {
            PackHolder packHolder = (PackHolder) viewHolder;

            PackInfo pack = this.pack;
            PackMeta packMeta = this.packMeta;

            // A pack with no profile URL clears the image so a recycled header keeps no old
            // picture.
            if (pack != null && !pack.profileUrl.isEmpty()) {
                Picasso.with(packHolder.thumbnail.getContext())
                        .load(pack.profileUrl)
                        .placeholder(ResDrawable.loading)
                        .into(packHolder.thumbnail, null);

            } else {
                packHolder.thumbnail.setImageBitmap(null);
            }

            // packMeta must already be set when the header is bound, because there is no null
            // check here.
            packHolder.packName.setText(packMeta.name);
            packHolder.artist.setText(packMeta.artist);
            packHolder.description.setText(packMeta.description);

        } else if (viewHolder instanceof CopyrightsHolder) {
            PackMeta packMeta = this.packMeta;
            CopyrightsHolder copyrightsHolder = (CopyrightsHolder) viewHolder;

            StringBuilder copyrightsText = new StringBuilder();
            boolean first = true;
            for (String copyright : packMeta.copyrights) {
                if (!first) {
                    copyrightsText.append('\n');
                } else {
                    first = false;
                }
                copyrightsText.append(copyright);
            }
            copyrightsHolder.copyrights.setText(copyrightsText);

        } else if (viewHolder instanceof ThumbnailViewHolder) {
            // Shifted past the header: position 1 is sticker 0.
            int stickerPosition = position - 1;

            ThumbnailViewHolder thumbViewHolder = (ThumbnailViewHolder) viewHolder;

            // Loading placeholders are shown until stickers arrive; each is still given a click
            // listener, which ignores the tap.
            if (stickers == null || stickers.isEmpty()) {
                thumbViewHolder.thumbnail.setImageResource(ResDrawable.loading);
            } else {
                StickerInfo sticker = stickers.get(stickerPosition);
                Picasso.with(thumbViewHolder.thumbnail.getContext())
                        .load(sticker.thumbnailUrl)
                        .placeholder(ResDrawable.loading)
                        .into(thumbViewHolder.thumbnail, null);
            }

            thumbViewHolder.itemView.setOnClickListener(new StickerClickListener(this, stickerPosition));
        }
    }

    private int headerCount() {
        return this.packMeta != null && this.packMeta.hasCopyrights() ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == getItemCount() - 1
                && this.packMeta != null && this.packMeta.hasCopyrights()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return this.stickers != null && !this.stickers.isEmpty() ?
                this.stickers.size() + headerCount() :
                this.pack != null ?
                this.pack.stickerCount + headerCount() : 0;
    }
}
