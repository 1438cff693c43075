/*
 * Compile-time constants for server endpoints, a project id, an SMS origin string and a
 * privacy-policy page address.
 */
package com.gartemex.utility;

public  class Config {

    /**
     * Ends with a slash, so callers can append a service method name directly.
     */
    public static  final String BASE_URL = "https://203.0.113.10/BmgGrievance/Service1.svc/";
    public static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
    public static final String AUTH_IMAGE_URL = "https://203.0.113.10/BmgGrievanceService/ComplaintImage.aspx/";

    public static final String AUTH_RESOLVED_IMAGE_URL = "https://203.0.113.10/BmgGrievanceService/ResolveIssueImage.aspx/";

    public static final String AUTH_ADMIN_OR_TECHNICIAN_IMAGE_UPLOAD_URL="https://203.0.113.10/BmgGrievanceService/UpdateUserImage.aspx/";
    public static final String AUTH_TENANT_IMAGE_UPLOAD_URL="https://203.0.113.10/BmgGrievanceService/TenantImage.aspx/";
    public static final String SMS_ORIGIN = "ELGCTY";
    public static final String PRIVACY_POLICY = "http://203.0.113.20/mbot/ElegantCity.aspx";

}
