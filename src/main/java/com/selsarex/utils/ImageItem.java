package com.selsarex.utils;

import java.io.Serializable;

/**
 * One photo of a record: a local path or a URL, the server id once uploaded, and whether it is a
 * local file still to upload. Lists of these travel as the Serializable extra "images".
 */
public class ImageItem implements Serializable {

    private String imageId;
    private String imagePath;
    private boolean local;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
