/*
 * Mutable holder for one notification's data: an int id, a title, a message, a target page, image
 * and web link strings, a date, complaint fields (ticket number, assignee, complaint id), a flag
 * string and an int quantity. Values are stored exactly as given, with no parsing or checks.
 */
package com.gartemex.model;

public class NotificationData {

    private int id;
    private String notification_title;
    private String message;
    private String page;
    private String imageUrl;
    private String webLink;
    private String date;
    private String ticketNo;
    private String assignTo;
    /**
     * Kept as a string here, while ComplaintIssue holds its complaint id as an int.
     */
    private String complaintId;
    private String flag;
    /**
     * A plain int that stays 0 until setQuantity is called.
     */
    private int quantity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
