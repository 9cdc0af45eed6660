/*
 * Pairs a mall's id with its display name, both strings with plain getters and setters.
 */
package com.selsarex.model;

/**
 * One of the user's malls {mall_id, mall_name}.
 */
public class MallsModel {
    private String mall_id;
    private String mall_name;

    public String getMall_id() {
        return mall_id;
    }

    public void setMall_id(String mall_id) {
        this.mall_id = mall_id;
    }

    public String getMall_name() {
        return mall_name;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }
}
