/*
 * Loads per-category complaint counts for the user's society and shows them as tiles in a
 * two-column grid. onCreate posts a JSON request holding SocietyId, then asks for location
 * permission. The server reply reaches onResponse, which runs its work through a Handler made in
 * onCreate, parses the array into the shared list and refreshes the adapter. The floating button
 * opens the complaint form only after both location permissions were granted in this screen
 * instance.
 */
package com.gartemex.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.adapter.ComplaintCategoryAdapter;
import com.gartemex.model.ComplaintCategory;
import com.gartemex.net.Response;
import com.gartemex.net.ResponseListener;
import com.gartemex.net.ServerRequest;
import com.gartemex.utility.PreferenceManager;
import com.gartemex.utility.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.thebrownarrow.permissionhelper.ActivityManagePermission;
import com.thebrownarrow.permissionhelper.PermissionResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintCategoryActivity extends ActivityManagePermission implements ResponseListener {
    /**
     * This endpoint takes the SocietyId JSON and answers with an array of category counts.
     */
    String complaintCategoryListUrl = "https://203.0.113.10/BmgGrievance/Service1.svc/CategoryCountList";
    Toolbar toolbar;
    PreferenceManager pref;
    Handler handler;
    RecyclerView recyclerView;
    ComplaintCategoryAdapter mAdapter;
    ArrayList<ComplaintCategory> list;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts false. It becomes true only in the inner grant callback, and nothing sets it back to
     * false.
     */
    boolean isLocationAllowed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_category);
        initToolBar();
        pref = new PreferenceManager(this);
        handler = new Handler();
        list = new ArrayList<>();



        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new ComplaintCategoryAdapter(list, this);
        // Gives two tiles per row.
        mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Unless both location grants have come back to this instance, the form does not
                // open and a long toast explains why.
                if (isLocationAllowed) {

                    Intent i = new Intent(ComplaintCategoryActivity.this, CreateComplaintActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(ComplaintCategoryActivity.this, "You need location access to create complaint", Toast.LENGTH_LONG).show();

                }


            }
        });

        // The request is sent before the permission prompt, so the categories can load while the
        // dialog is shown. The society id comes from preferences.
        requestComplaintCategoryList(pref.getStringData(PreferenceManager.SOCIETY_ID, null));
        askLocationPermission();

    }


    //Method for asking location permission
    public void askLocationPermission() {

        // Fine location is asked first. Coarse location is asked only after fine is granted, and
        // only the coarse grant sets isLocationAllowed. A denial at either step leaves the flag
        // false, and "never ask again" at either step opens the app's settings.
        askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
            @Override
            public void permissionGranted() {
                askCompactPermission(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        // Method is called when user click on Allow button.
                        isLocationAllowed = true;

                    }

                    @Override
                    public void permissionDenied() {
                        // Method is called when user click on DENY button.

                    }

                    @Override
                    public void permissionForeverDenied() {
                        // Method is called when user click on NEVER ASK AGAIN button.
                        // You need to open setting manually if you really need it.
                        openSettingsApp(ComplaintCategoryActivity.this);

                    }
                });
            }

            @Override
            public void permissionDenied() {
                // Method is called when user click on DENY button.

            }

            @Override
            public void permissionForeverDenied() {
                // Method is called when user click on NEVER ASK AGAIN button.
                // You need to open setting manually if you really need it.
                openSettingsApp(ComplaintCategoryActivity.this);


            }
        });
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Complaint Category");

    }

    /**
     * Without a connection, no request is sent and the grid stays empty. Otherwise a loader
     * appears, which onResponse dismisses.
     */
    public void requestComplaintCategoryList(String societyId) {
        if (Utils.isInternetConnected(this)) {
            Utils.showLoader(this);

            ServerRequest.postRequest(complaintCategoryListUrl, getCategoryCountListRequestJson(societyId), this, REQUEST_COMPLAINT_CATEGORY_COUNT_LIST);
        } else {
            Utils.showInternetNotConnectedPrompt(this);
        }
    }

    /**
     * Builds {"SocietyId": societyId}. If put throws, this returns null, and that null is passed
     * directly to postRequest.
     */
    public JSONObject getCategoryCountListRequestJson(String societyId) {

        JSONObject request = new JSONObject();
        try {

            request.put("SocietyId", societyId);

            System.out.println(request.toString());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
        return request;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help_desk, menu);
        // The help_desk menu supplies the action_home item handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_home) {
            Intent intent = new Intent(this, HomeActivity.class);
            // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a new
            // one, and finish() removes this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(final Response response, final int requestId) {

        // The Runnable runs on the looper of the thread that made the Handler in onCreate, the
        // main thread, so the toast and adapter calls happen there.
        handler.post(new Runnable() {
            @Override
            public void run() {

                Utils.dismissLoader();
                // On an error only the server's message is shown, and the list stays as it was.
                if (response.isError()) {
                    Toast.makeText(ComplaintCategoryActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    Utils.dismissLoader();
                } else {

                    switch (requestId) {


                        case REQUEST_COMPLAINT_CATEGORY_COUNT_LIST:
                            try {
                                // Each element must have an int CategoryId plus CategoryName,
                                // CategoryColor, OpenCount and CloseCount. If a key is missing, a
                                // JSONException lands in the catch. Tiles parsed before the
                                // failure stay in the list, but notifyDataSetChanged is skipped.
                                JSONArray dataArray = new JSONArray(response.getData());
                                // An empty array skips the refresh, so the grid stays blank.
                                if (dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject dataObj = dataArray.getJSONObject(i);
                                        ComplaintCategory catgeory=new ComplaintCategory();
                                        catgeory.setCategory_id(dataObj.getInt("CategoryId"));
                                        catgeory.setCategory_name(dataObj.getString("CategoryName"));
                                        catgeory.setColor(dataObj.getString("CategoryColor"));
                                        catgeory.setOpen_count(dataObj.getString("OpenCount"));
                                        catgeory.setClose_count(dataObj.getString("CloseCount"));
                                        // New items are appended without clearing the list, so a
                                        // second successful response would add the same categories
                                        // again.
                                        list.add(catgeory);
                                    }

                                    mAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;




                    }
                }
            }
        });
    }

}
