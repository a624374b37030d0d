/*
 * Serializable record of one picture in the picker: id, two path forms, size and a selection flag
 * that starts false. PictureAdapter uses imageId and filePath to find a cached thumbnail, and
 * absolutePath as the loader's full path.
 */
package com.sydelix.lcm.customerserviceprovider.photopicker.model;

import java.io.Serializable;

/**
 * picture entity
 */
public class PictureInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    // image Id
    private int imageId;
    // image full Path
    private String absolutePath;
    // image path
    private String filePath;
    // is select state
    private boolean choose = false;
    // image size
    private long size;

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getImageId() {
        return imageId;
    }

    public long getSize() {
        return size;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    /**
     * Only stores the flag, and the picker adapter's own binding never reads it.
     */
    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
