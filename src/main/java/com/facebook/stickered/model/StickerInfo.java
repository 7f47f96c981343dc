package com.facebook.stickered.model;

/**
 * One sticker: its id, the URL of its thumbnail and the URL of its scene image.
 */
public final class StickerInfo {

    public final String id;
    public final String thumbnailUrl;
    public final String url;

    public StickerInfo(String id, String thumbnailUrl, String url) {
        this.id = id;
        this.thumbnailUrl = thumbnailUrl;
        this.url = url;
    }
}
