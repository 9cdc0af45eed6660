/*
 * Mutable holder for one access record that ties a store, a builder and a mall together with an
 * image reference and two time values. Every field is a String that is only read and written
 * through plain getters and setters with no checks, so each starts as null and keeps whatever the
 * caller assigns.
 */
package com.selsarex.model;

public class BuilderAccessModel {

    private String accessId;
    private String storeName;
    private String builderName;
    private String builderType;
    /**
     * Both time fields are kept as raw strings and nothing here checks or parses their format, so
     * any comparison or arithmetic must convert them where they are used.
     */
    private String decorationEndTime;
    private String lastEnterTime;
    private String mallName;
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBuilderName() {
        return builderName;
    }

    public void setBuilderName(String builderName) {
        this.builderName = builderName;
    }

    public String getBuilderType() {
        return builderType;
    }

    public void setBuilderType(String builderType) {
        this.builderType = builderType;
    }

    public String getDecorationEndTime() {
        return decorationEndTime;
    }

    public void setDecorationEndTime(String decorationEndTime) {
        this.decorationEndTime = decorationEndTime;
    }

    public String getLastEnterTime() {
        return lastEnterTime;
    }

    public void setLastEnterTime(String lastEnterTime) {
        this.lastEnterTime = lastEnterTime;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }
}
