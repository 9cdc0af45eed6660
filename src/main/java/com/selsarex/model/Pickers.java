package com.selsarex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker entry (id, name) and the replies of getMallAreaList {areas}, getTaskTypeList {types}
 * and getTaskObjectAndItemList {objects, items}. toString() gives the name, which the wheels show.
 */
public class Pickers {
    public ArrayList<Pickers> areas;
    public ArrayList<Pickers> child;
    public ArrayList<Pickers> types;
    public ArrayList<Pickers> objects;
    public ArrayList<Pickers> items;
    private String id;
    private String name;
    private String item_type;
    private List<TaskObjectDetailModel.Exts> exts;

    public Pickers() {
    }

    public Pickers(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItem_type() {
        return item_type;
    }

    public List<TaskObjectDetailModel.Exts> getExts() {
        return exts;
    }
}
