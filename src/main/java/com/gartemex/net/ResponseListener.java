/*
 * Callback for network results: a caller tags a request with one of these codes and gets it back
 * in onResponse, so one listener can tell which call a Response belongs to.
 */
package com.gartemex.net;

public interface ResponseListener{

    final int REQUEST_SPLASH = 1;
    final int REQUEST_USER_VERIFICATION = 2;
    final int REQUEST_REGISTRATION_CONFIRMATION = 3;
    final int REQUEST_GCM_REGISTER = 4;
    final int REQUEST_SAVE_DEVICE_INFORMATION = 5;
    final int REQUEST_MODULE_RIGHT = 6;
    final int REQUEST_COMPLAINT_LIST = 7;
    final int REQUEST_CATEGORY_LIST=8;
    final int REQUEST_SAVED_IMAGE_NAME = 9;
    final int REQUEST_SAVE_COMPLAINT = 10;
    final int REQUEST_PROFESSIONAL_PERSON_LIST = 11;
    final int REQUEST_SAVE_ASSIGN_TASK = 12;
    final int REQUEST_COMPLAINT_CATEGORY_COUNT_LIST = 13;
    final int REQUEST_COMPLAINT_DETAIL = 14;
    final int REQUEST_CONTACT_LIST = 15;
    final int REQUEST_UPLOAD_PROFILE_IMAGE = 16;
    final int REQUEST_USER_TYPE_LIST = 17;
    final int REQUEST_SEND_MESSAGE_BROADCAST = 18;
    final int REQUEST_CHANGE_ROLE  =19;
    final int REQUEST_PROPERTY_LIST =20;
    final int REQUEST_GET_ALL_FLAT_LIST =21;
    /**
     * Constants in an interface are implicitly public static final, so implementers can use these
     * codes unqualified.
     */
    public void onResponse(Response response,int requestCode);

}
