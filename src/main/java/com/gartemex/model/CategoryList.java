/*
 * Mutable holder for one category: an int id, a display name and a colour kept as a string, each
 * with a plain getter and setter and no checks.
 */
package com.gartemex.model;

public class CategoryList {

    private int categoryId;
    private String categoryName;
    private String color;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
