/*
 * Lets a resident register by mobile number. The button posts the trimmed number to the VerifyUser
 * endpoint through ServerRequest, and onResponse turns the returned JSON array into UserInfo
 * records held in userInfoList. No record gives a toast, one record registers at once, and several
 * open a dialog where the user picks a flat. registerUser stores the chosen record and the
 * registered flag through PreferenceManager, opens HomeActivity and closes this screen.
 * ServerRequest answers on a worker thread, so onResponse reposts its work through handler before
 * it touches the loader, toasts or dialogs.
 */
package com.gartemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gartemex.R;
import com.gartemex.adapter.UserFlatListDialogAdapter;
import com.gartemex.model.UserInfo;
import com.gartemex.net.Response;
import com.gartemex.net.ResponseListener;
import com.gartemex.net.ServerRequest;
import com.gartemex.utility.Config;
import com.gartemex.utility.PreferenceManager;
import com.gartemex.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements ResponseListener {

    Toolbar toolbar;
    PreferenceManager pref;
    /**
     * Created in onCreate on the main thread, so its posts run on the main looper; onResponse
     * relies on this to leave the network thread.
     */
    Handler handler;
    EditText mobileNoEditText;
    /**
     * Filled by each verification answer and read again when a row in the flat dialog is tapped,
     * so a row position indexes this same list.
     */
    ArrayList<UserInfo> userInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initToolBar();
        handler = new Handler();
        pref = new PreferenceManager(this);
        userInfoList = new ArrayList<>();
        mobileNoEditText = (EditText) findViewById(R.id.mobileNoEditText);
        findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means a number made only of spaces counts as empty and is never
                // sent.
                String mobileNo = mobileNoEditText.getText().toString().trim();
                if (mobileNo.equals("")) {
                    Toast.makeText(RegisterActivity.this, "Please enter your mobile number", Toast.LENGTH_SHORT).show();
                } else {
                    requestUserVerification(mobileNo);
                }
            }
        });
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Register");
    }

    /**
     * Shows the shared loader before the request, and onResponse dismisses it for every answer,
     * error or not. With no connection nothing is sent and only the offline prompt appears.
     */
    public void requestUserVerification(String mobileNo) {
        if (Utils.isInternetConnected(this)) {
            Utils.showLoader(this);
            ServerRequest.postRequest(Config.BASE_URL + "VerifyUser", getUserVerificationJson(mobileNo), this, REQUEST_USER_VERIFICATION);
        } else {
            Utils.showInternetNotConnectedPrompt(this);
        }
    }

    /**
     * Builds a one-key object whose MobileNo holds the given number; if the put throws, the
     * message is printed and null is returned instead.
     */
    public JSONObject getUserVerificationJson(String mobileNo) {
        JSONObject json = new JSONObject();
        try {
            json.put("MobileNo", mobileNo);
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
        return json;
    }

    public void showFlatListPrompt() {
        // The layout's root is a ListView; it is inflated with no parent because setView makes the
        // dialog its parent.
        ListView listView = (ListView) LayoutInflater.from(this).inflate(R.layout.dialog_user_flat_list, null);
        listView.setAdapter(new UserFlatListDialogAdapter(userInfoList));
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Select your flat")
                .setView(listView)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The tapped position matches userInfoList because the adapter was built from that
                // list.
                registerUser(userInfoList.get(position));
            }
        });
        dialog.show();
    }

    /**
     * Saves the record before setting the registered flag, then finishes so that Back from
     * HomeActivity doesn't return here.
     */
    public void registerUser(UserInfo userInfo) {
        pref.saveUserInfoToPref(userInfo);
        pref.setBooleanData(PreferenceManager.IS_REGISTERED, true);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onResponse(final Response response, final int requestId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissed first so the loader closes on every path, including the error return
                // and a parse failure.
                Utils.dismissLoader();
                if (response.isError()) {
                    Toast.makeText(RegisterActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (requestId == REQUEST_USER_VERIFICATION) {
                    try {
                        JSONArray jsonArray = new JSONArray(response.getData());
                        // Cleared before filling so that a second verification doesn't append to
                        // the records of the first.
                        userInfoList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString and getBoolean throw JSONException when a key is missing;
                            // the catch below then prints the trace and shows nothing further,
                            // while records already added stay in the list.
                            JSONObject singleObject = jsonArray.getJSONObject(i);
                            UserInfo userInfo = new UserInfo();
                            userInfo.setUserId(singleObject.getString("UserId"));
                            userInfo.setName(singleObject.getString("Name"));
                            userInfo.setUserType(singleObject.getString("UserType"));
                            userInfo.setMobileNo(singleObject.getString("MobileNo"));
                            userInfo.setEmail(singleObject.getString("Email"));
                            userInfo.setSocietyId(singleObject.getString("SocietyId"));
                            userInfo.setSocietyName(singleObject.getString("SocietyName"));
                            userInfo.setBuildingId(singleObject.getString("BuildingId"));
                            userInfo.setBuildingName(singleObject.getString("BuildingName"));
                            userInfo.setFloor(singleObject.getString("Floor"));
                            userInfo.setFlatNo(singleObject.getString("FlatNo"));
                            userInfo.setRoleId(singleObject.getString("RoleId"));
                            userInfo.setImageUrl(singleObject.getString("Image"));
                            userInfo.setCommonUser(singleObject.getBoolean("CommonUser"));
                            userInfo.setUser(singleObject.getString("User"));
                            userInfoList.add(userInfo);
                        }
                        // Example: an array of two records for the same number opens the flat
                        // dialog, while an array of one registers with no dialog.
                        if (userInfoList.size() == 0) {
                            Toast.makeText(RegisterActivity.this, "This mobile number is not registered", Toast.LENGTH_SHORT).show();
                        } else if (userInfoList.size() == 1) {
                            registerUser(userInfoList.get(0));
                        } else {
                            showFlatListPrompt();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
