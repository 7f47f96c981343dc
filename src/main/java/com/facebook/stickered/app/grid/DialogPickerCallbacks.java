/*
 * Acts on the pack grid's user actions for a StickerPickerDialog. Choosing a pack switches the
 * dialog from the pack list to the sticker list, resets the sticker adapter, and starts two
 * background Parse queries: one for the pack's stickers and one for its metadata in the current
 * locale. Each query's callback carries the pack id so late results for a pack no longer shown are
 * dropped. The other actions close the dialog for text entry, hand off to settings, or show
 * bundled license notices.
 */
package com.facebook.stickered.app.grid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.facebook.common.locale.LocaleUtils;
import com.facebook.stickered.ResRaw;
import com.facebook.stickered.ResStyle;
import com.facebook.stickered.model.PackInfo;
import com.facebook.stickered.model.PackMeta;
import com.facebook.stickered.model.Sticker;
import com.facebook.stickered.model.StickerPackMetadata;
import com.facebook.stickered.sound.SoundEvent;
import com.parse.ParseQuery;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/* package */ final class DialogPickerCallbacks implements PickerCallbacks {

    final StickerPickerDialog fragment;

    /* package */ DialogPickerCallbacks(StickerPickerDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddText() {
        // Closes the picker before asking the host to show text entry.
        fragment.dismiss();
        if (fragment.callback != null) {
            fragment.callback.onShow();
        }
    }

    @Override
    public void onPackSelected(PackInfo pack) {
        if (fragment.soundEffects != null) {
            fragment.soundEffects.play(SoundEvent.CLICK_STICKER_PICKER);
        }
        fragment.packList.setVisibility(View.GONE);
        fragment.stickerList.setVisibility(View.VISIBLE);
        StickerPickerAdapter adapter = fragment.stickerAdapter;
        // Selecting the pack already shown keeps its loaded stickers and metadata and runs no new
        // queries.
        if (pack != adapter.pack) {
            // Clears stickers and sets empty metadata before the queries, so rows bind at once (as
            // pack.stickerCount placeholders) and the header never reads another pack's data.
            adapter.stickers = new ArrayList<>();
            adapter.pack = pack;
            adapter.packMeta = PackMeta.EMPTY;
            adapter.notifyDataSetChanged();

            // A null pack leaves the sticker list empty, since the adapter reports zero rows
            // without stickers or a pack.
            if (adapter.pack != null) {
                String packId = adapter.pack.packId;
                ParseQuery<Sticker> itemsQuery = Sticker.query()
                        .whereEqualTo("packId", packId)
                        .whereNotEqualTo("deleted", true)
                        .addAscendingOrder("order")
                        .addAscendingOrder("updatedAt");
                // Answers from the local Parse cache when it has a result and goes to the network
                // otherwise.
                itemsQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                // Fetches only the sticker id and the two image-size columns named in the
                // adapter's resources.
                itemsQuery.selectKeys(Arrays.asList("stickerId", adapter.thumbnailSize, adapter.sceneSize));
                itemsQuery.findInBackground(new StickerItemsCallback(adapter, packId));

                // Metadata is looked up by the device locale's language tag, so a pack with no row
                // for that locale keeps the empty metadata.
                String metadataLocale = LocaleUtils.toTag(Locale.getDefault());
                ParseQuery<StickerPackMetadata> infoQuery = StickerPackMetadata.query()
                        .whereEqualTo("packId", packId)
                        .whereEqualTo("locale", metadataLocale);
                infoQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                infoQuery.getFirstInBackground(new PackInfoCallback(adapter, packId));
            }
        }
        // Recorded even when the same pack is chosen again, for StickerSelectForwarder to report
        // with the chosen sticker.
        fragment.selectedPack = pack;
    }

    @Override
    public void onSettings() {
        if (fragment.soundEffects != null) {
            fragment.soundEffects.play(SoundEvent.CLICK);
        }
        if (fragment.callback != null) {
            fragment.callback.onHide();
        }
    }

    @Override
    public void onLicenses() {
        Context context = fragment.getActivity();
        Resources resources = context.getResources();
        // try-with-resources closes the raw resource stream on both success and failure.
        try (InputStream rawResource = resources.openRawResource(ResRaw.stickered_android_notices)) {
            // available() is used as the whole length, and the text is decoded with the platform
            // default charset.
            int size = rawResource.available();
            byte[] buffer = new byte[size];
            rawResource.read(buffer);
            String licenseText = new String(buffer);
            new AlertDialog.Builder(context, ResStyle.AppTheme_Dialog)
                    .setMessage(licenseText)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (IOException e) {
            // On a read error no dialog is shown and the trace is only printed.
            e.printStackTrace();
        }
    }
}
