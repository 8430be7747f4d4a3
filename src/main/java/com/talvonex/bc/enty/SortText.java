/*
 * Holds a display name and a type string as a pair, with plain getters and setters and no checks.
 */
package com.talvonex.bc.enty;

public class SortText {
    private String name, type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
