/*
 * Holds a category's id and category_name as strings. HighAdapter shows the name as a grid cell's
 * text.
 */
package com.talvonex.bc.enty;

public class HighReturnGrid {
    private String id, category_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
