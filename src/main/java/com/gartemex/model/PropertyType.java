/*
 * Id and name of one property type; Utils.showTypeListPrompt shows the name and stores the chosen
 * id in Application.selectedPropertyTypeId.
 */
package com.gartemex.model;

public class PropertyType {

    private int id;
    private String propertyName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
}
