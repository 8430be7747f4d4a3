/*
 * Holds one hot search word, which HotGridAdapter shows as text.
 */
package com.talvonex.bc.enty;

public class HotGrid {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
