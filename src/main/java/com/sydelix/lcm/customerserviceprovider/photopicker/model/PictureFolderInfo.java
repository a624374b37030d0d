/*
 * Serializable description of one picture folder for the picker, holding two path fields, a name,
 * an image id and the PictureInfo entries in it. Every member is a plain getter or setter with no
 * checks. The list is stored by reference, so later changes made by the caller through that list
 * show up here.
 */
package com.sydelix.lcm.customerserviceprovider.photopicker.model;

import java.io.Serializable;
import java.util.List;

/**
 * picture folder
 */
public class PictureFolderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    // image Path
    private String filePath;
    // image folder full Path
    private String absolutePath;
    // image folder name
    private String folderName;
    // image Id
    private int imageId;
    // image List
    private List<PictureInfo> pictureInfos;

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getImageId() {
        return imageId;
    }

    /**
     * Returns the same list instance that was set, or null if setPictureInfos was never called.
     */
    public List<PictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /**
     * No copy is made, and null is accepted.
     */
    public void setPictureInfos(List<PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }
}
