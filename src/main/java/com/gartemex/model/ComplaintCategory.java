/*
 * Serializable record of one complaint category: its id, name and color, plus total, open and
 * closed counts. The counts are held as strings, and each value is reachable both as a public
 * field and through a getter and setter pair.
 */
package com.gartemex.model;

import java.io.Serializable;

public class ComplaintCategory  implements Serializable{
    public String category_name;
    /**
     * Counts are text, so callers must parse them before doing arithmetic; a null or non-numeric
     * value is stored unchanged.
     */
    public String category_count;
    public String open_count;
    public String close_count;
    public int category_id;
    public String color;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_count() {
        return category_count;
    }

    public void setCategory_count(String category_count) {
        this.category_count = category_count;
    }

    public String getOpen_count() {
        return open_count;
    }

    public void setOpen_count(String open_count) {
        this.open_count = open_count;
    }

    public String getClose_count() {
        return close_count;
    }

    public void setClose_count(String close_count) {
        this.close_count = close_count;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
