/*
 * One complaint as a public-field record, built from a JSON object by fromJson. It is
 * Serializable, so the record and both image lists can be written into a Bundle or Intent as one
 * value. isSelected is separate list state that fromJson never sets, so a freshly parsed issue
 * starts unselected.
 */
package com.gartemex.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplaintIssue implements Serializable {
    public int id;
    public String categoryId;
    public String categoryType;
    public String color;
    public String ticketNo;
    public String complaintDate;
    public String complaintDescription;
    public String asignStatus;
    public String assignedDate;
    public String assignedToId;
    public String status;
    /**
     * Both lists start empty and only fromJson appends to them, so a complaint with no photos has
     * an empty list rather than null.
     */
    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<String> resolvedImages = new ArrayList<>();
    boolean isSelected;

    /**
     * Reads one complaint as the ComplaintList and ComplaintDetail methods answer it.
     */
    public static ComplaintIssue fromJson(JSONObject json) throws JSONException {
        // Every key read here is required: a missing one makes getInt, getString or getJSONArray
        // throw JSONException, and no issue is returned. The category name goes into categoryType.
        ComplaintIssue issue = new ComplaintIssue();
        issue.id = json.getInt("ComplaintId");
        issue.categoryId = json.getString("CategoryId");
        issue.categoryType = json.getString("CategoryName");
        issue.color = json.getString("CategoryColor");
        issue.ticketNo = json.getString("TicketNo");
        issue.complaintDate = json.getString("ComplaintDate");
        issue.complaintDescription = json.getString("Description");
        issue.asignStatus = json.getString("AssignStatus");
        issue.assignedDate = json.getString("AssignedDate");
        issue.assignedToId = json.getString("AssignedToId");
        issue.status = json.getString("Status");
        // Example: an Images array of two file names gives an images list of size 2 in the same
        // order.
        JSONArray images = json.getJSONArray("Images");
        for (int i = 0; i < images.length(); i++) {
            issue.images.add(images.getString(i));
        }
        JSONArray resolvedImages = json.getJSONArray("ResolvedImages");
        for (int i = 0; i < resolvedImages.length(); i++) {
            issue.resolvedImages.add(resolvedImages.getString(i));
        }
        return issue;
    }

    public int getId() {
        return id;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getColor() {
        return color;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public String getComplaintDate() {
        return complaintDate;
    }

    public String getComplaintDescription() {
        return complaintDescription;
    }

    public String getAsignStatus() {
        return asignStatus;
    }

    public String getAssignedDate() {
        return assignedDate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
