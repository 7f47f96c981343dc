package com.facebook.stickered.model;

/**
 * This encapsulates the metadata we have for a sticker pack.
 *
 * Note: this class is immutable, and we should preserve it that way.
 */
public final class PackInfo {

    /**
     * All fields are final and assigned once in the constructor.
     */
    public final String packId;
    private final String packName;
    public final String profileUrl;
    public final int stickerCount;

    public PackInfo(String packId, String packName, String profileUrl, int stickerCount) {
        this.packId = packId;
        this.packName = packName;
        this.profileUrl = profileUrl;
        this.stickerCount = stickerCount;
    }

}
