/*
 * Mutable holder for a staff member with a string id, a name and an image string.
 * Utils.showAssignToPrompt sends the id of the chosen person in its SaveAssignTask request.
 */
package com.gartemex.model;

public class ProfessionalPerson {

    private String id;
    private String personName;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
