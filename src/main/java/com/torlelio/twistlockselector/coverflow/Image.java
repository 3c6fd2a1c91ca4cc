/*
 * Plain holder pairing the id reported for an item with the URL its cached bitmap is read from; it
 * does no checking.
 */
package com.torlelio.twistlockselector.coverflow;

/**
 * One cover flow item: the id reported for it and the URL of its cached image.
 */
public class Image {
    private int imageId;
    private String url;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
