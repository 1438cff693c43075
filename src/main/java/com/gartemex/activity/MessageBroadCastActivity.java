/*
 * Lets a user write a message and broadcast it to a chosen user type and property. onCreate
 * requests the user-type list, and its reply triggers the property-list request, so both lists
 * fill one after the other. The send and reset paths read the chosen ids from static fields on
 * Application; performSendClick checks them and the text before posting the message. A reply with
 * status 1 clears the text, resets both ids and labels and hides the property row.
 */
package com.gartemex.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gartemex.R;
import com.gartemex.model.PropertyType;
import com.gartemex.model.UserType;
import com.gartemex.net.Response;
import com.gartemex.net.ResponseListener;
import com.gartemex.net.ServerRequest;
import com.gartemex.utility.Application;
import com.gartemex.utility.FontType;
import com.gartemex.utility.PreferenceManager;
import com.gartemex.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageBroadCastActivity extends AppCompatActivity implements ResponseListener {

    Toolbar toolbar;
    PreferenceManager pref;
    TextView typeText, propertyTypeText;
    EditText msgBroadcastEditText;
    Handler handler;
    String userTypeListUrl = "https://203.0.113.10/GrievanceService/Service1.svc/UserType";
    /**
     * Read once in onCreate from preferences and used only for the user-type request.
     */
    String societyId;
    String propertyTypeListUrl = "https://203.0.113.10/GrievanceService/Service1.svc/ProjectList";
    String sendBroadcastMessageUrl = "https://203.0.113.10/GrievanceService/Service1.svc/SendBroadCastMessage";
    /**
     * Both lists are created once in onCreate, handed to the selection prompts and refilled in
     * place by onResponse.
     */
    ArrayList<UserType> userTypeList;
    ArrayList<PropertyType> propertyTypeList;
    /**
     * Passed to both prompts and hidden again after a successful send.
     */
    View propertyTypeLayout;
    Typeface roboto_light_font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_broad_cast);
        initToolBar();
        handler = new Handler();
        pref = new PreferenceManager(this);
        userTypeList = new ArrayList<>();
        propertyTypeList = new ArrayList<>();
        roboto_light_font = Utils.getCustomFont(this, FontType.ROBOTO_LIGHT);
        societyId = pref.getStringData(PreferenceManager.SOCIETY_ID, null);
        propertyTypeLayout = findViewById(R.id.property_type_layout);
        propertyTypeText = (TextView) findViewById(R.id.propertyTypeText);
        typeText = (TextView) findViewById(R.id.typeText);
        msgBroadcastEditText = (EditText) findViewById(R.id.messageBroadcastEditText);
        typeText.setTypeface(roboto_light_font);
        propertyTypeText.setTypeface(roboto_light_font);
        msgBroadcastEditText.setTypeface(roboto_light_font);
        // Only the user-type list is requested here; the property list request is chained from the
        // reply in onResponse.
        requestUserTypeList(societyId);
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Message Broadcast");
    }

    /**
     * The two prompt calls differ only in the TextView they receive, the kind string and the
     * title.
     */
    public void performSelectType(View view) {
        Utils.showTypeListPrompt(MessageBroadCastActivity.this, userTypeList, propertyTypeList, typeText, propertyTypeLayout, "user", "Select User Type");
    }

    public void performSelectPropertyType(View view) {
        Utils.showTypeListPrompt(MessageBroadCastActivity.this, userTypeList, propertyTypeList, propertyTypeText, propertyTypeLayout, "property", "Select Property Type");
    }

    public void performSendClick(View view) {
        String message = msgBroadcastEditText.getText().toString();
        // Zero means no user type is chosen, the same value the reset writes; this check runs
        // first, so with both fields missing only the user-type message appears.
        if (Application.selectedUserTypeId == 0) {
            Toast.makeText(MessageBroadCastActivity.this, "Please Select User Type !!!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(message)) {
            Toast.makeText(MessageBroadCastActivity.this, "Please Enter Message !!!", Toast.LENGTH_LONG).show();
            msgBroadcastEditText.requestFocus();
        } else {
            requestSendMessage(Application.selectedUserTypeId, message);
        }
    }

    public void requestUserTypeList(String societyId) {
        if (Utils.isInternetConnected(MessageBroadCastActivity.this)) {
            Utils.showLoader(MessageBroadCastActivity.this);
            ServerRequest.postRequest(userTypeListUrl, getUserTypeListRequestJson(societyId), this, REQUEST_USER_TYPE_LIST);
        } else {
            Utils.showInternetNotConnectedPrompt(MessageBroadCastActivity.this);
        }
    }

    public void requestSendMessage(int uType, String msg) {
        if (Utils.isInternetConnected(MessageBroadCastActivity.this)) {
            Utils.showLoader(MessageBroadCastActivity.this);
            ServerRequest.postRequest(sendBroadcastMessageUrl, getSendMessageRequestJson(uType, msg), this, REQUEST_SEND_MESSAGE_BROADCAST);
        } else {
            Utils.showInternetNotConnectedPrompt(MessageBroadCastActivity.this);
        }
    }

    /**
     * The project id is read from Application rather than passed in; after a reset it is -1, and
     * that value is sent as is when no property is picked again.
     */
    public JSONObject getSendMessageRequestJson(int uType, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("UType", uType);
            json.put("ProjectId", Application.selectedPropertyTypeId);
            json.put("Message", msg);
            System.out.println(json.toString());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
        return json;
    }

    /**
     * Builds the body for the user-type request from the society id; as elsewhere, a failed put
     * yields null.
     */
    public JSONObject getUserTypeListRequestJson(String societyId) {
        JSONObject json = new JSONObject();
        try {
            json.put("SocityId", societyId);
            System.out.println(json.toString());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
        return json;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Back Button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(final Response response, final int requestId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response.isError()) {
                    Toast.makeText(MessageBroadCastActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    Utils.dismissLoader();
                    return;
                }
                if (requestId == REQUEST_USER_TYPE_LIST) {
                    // The loader is dismissed before the property request is sent, so that second
                    // fetch runs with no loader and no connectivity check.
                    Utils.dismissLoader();
                    // The property list is requested with an empty body before the user types are
                    // parsed, so it is sent even when parsing below fails.
                    ServerRequest.postRequest(propertyTypeListUrl, new JSONObject(), MessageBroadCastActivity.this, REQUEST_PROPERTY_LIST);
                    try {
                        // Any exception, including a missing or malformed body, is only printed;
                        // since the list is cleared first, it keeps just the entries read before
                        // the failure.
                        JSONArray jsonArray = new JSONArray(response.getData());
                        userTypeList.clear();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject singleObject = jsonArray.getJSONObject(i);
                                UserType userType = new UserType();
                                // Each entry needs a string Value and an integer ID; the same two
                                // keys are read for property types below.
                                userType.setName(singleObject.getString("Value"));
                                userType.setId(singleObject.getInt("ID"));
                                userTypeList.add(userType);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // These are separate checks, but each reply carries a single request id, so at
                // most one branch runs.
                if (requestId == REQUEST_PROPERTY_LIST) {
                    Utils.dismissLoader();
                    try {
                        JSONArray jsonArray = new JSONArray(response.getData());
                        propertyTypeList.clear();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject singleObject = jsonArray.getJSONObject(i);
                                PropertyType propertyType = new PropertyType();
                                propertyType.setPropertyName(singleObject.getString("Value"));
                                propertyType.setId(singleObject.getInt("ID"));
                                propertyTypeList.add(propertyType);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (requestId == REQUEST_SEND_MESSAGE_BROADCAST) {
                    Utils.dismissLoader();
                    try {
                        // The reply is an array whose first object holds Message and Status; for
                        // example [{"Message":"Sent","Status":1}] shows "Sent" and resets the
                        // form, while Status 0 shows the text and keeps the inputs.
                        JSONArray jsonArray = new JSONArray(response.getData());
                        if (jsonArray.length() > 0) {
                            JSONObject obj = jsonArray.getJSONObject(0);
                            Toast.makeText(MessageBroadCastActivity.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                            if (obj.getInt("Status") == 1) {
                                // Reset the form after a successful broadcast
                                msgBroadcastEditText.setText("");
                                // Resetting to 0 makes performSendClick refuse the next send until
                                // a user type is chosen again.
                                Application.selectedUserTypeId = 0;
                                Application.selectedPropertyTypeId = -1;
                                typeText.setText("Select User Type");
                                propertyTypeText.setText("Select Property Type");
                                propertyTypeLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }
}
