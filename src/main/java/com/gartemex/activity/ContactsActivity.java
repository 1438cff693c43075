/*
 * Shows the society's contacts in a vertical list fetched from the grievance service. onCreate
 * binds a RecyclerView to an adapter built over contactsList, then posts the society id saved in
 * preferences. The reply reaches onResponse, which moves onto the main thread through handler,
 * refills contactsList in place and tells the adapter to redraw. The loader shown before the
 * request is dismissed on an error reply or on a reply tagged with the contact-list request id.
 */
package com.gartemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.adapter.ContactsAdapter;
import com.gartemex.model.Contacts;
import com.gartemex.net.Response;
import com.gartemex.net.ResponseListener;
import com.gartemex.net.ServerRequest;
import com.gartemex.utility.PreferenceManager;
import com.gartemex.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivity extends AppCompatActivity implements ResponseListener {

    /**
     * Fields are assigned in onCreate; onResponse relies on handler, contactsList and adapter
     * being set before any reply can arrive.
     */
    Toolbar toolbar;
    PreferenceManager pref;
    String contactListUrl = "https://203.0.113.10/GrievanceService/Service1.svc/ContactList";
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    Handler handler;
    ContactsAdapter adapter;
    ArrayList<Contacts> contactsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initToolBar();
        // The list is created before the adapter so the adapter is built over it; onResponse only
        // clears and refills this instance and never reassigns it.
        contactsList = new ArrayList<>();
        // The no-argument Handler binds to the thread running onCreate, the main thread, so work
        // posted from onResponse runs where views may be touched.
        handler = new Handler();
        pref = new PreferenceManager(this);
        adapter = new ContactsAdapter(contactsList, this);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.contactsRecyclerView);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The society id is read with a null default; org.json's put drops a key whose value is
        // null, so a missing id sends an empty object.
        requestContactList(pref.getStringData(PreferenceManager.SOCIETY_ID, null));
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Contacts");
    }

    public void requestContactList(String societyId) {
        // With no connection only a prompt appears; no loader is shown, no request is sent and the
        // list stays empty.
        if (Utils.isInternetConnected(ContactsActivity.this)) {
            Utils.showLoader(ContactsActivity.this);
            // The reply comes back through onResponse carrying REQUEST_CONTACT_LIST, which is how
            // it is told apart from other request ids.
            ServerRequest.postRequest(contactListUrl, getContactListJson(societyId), this, REQUEST_CONTACT_LIST);
        } else {
            Utils.showInternetNotConnectedPrompt(ContactsActivity.this);
        }
    }

    /**
     * Builds a body holding the single key SocietyId; if put throws, null is returned and
     * postRequest receives a null body.
     */
    public JSONObject getContactListJson(String societyId) {
        JSONObject json = new JSONObject();
        try {
            json.put("SocietyId", societyId);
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
        // Everything in the reply handling runs as a posted task, so Toast, loader and adapter
        // calls happen on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response.isError()) {
                    Toast.makeText(ContactsActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    Utils.dismissLoader();
                    return;
                }
                if (requestId == REQUEST_CONTACT_LIST) {
                    Utils.dismissLoader();
                    try {
                        // A null data payload skips parsing entirely and leaves the previously
                        // shown contacts in place.
                        if (response.getData() != null) {
                            // The payload must be a JSON array of objects with Name, Profession
                            // and Mobile; a missing key makes getString throw and jumps to the
                            // catch.
                            JSONArray jsonArray = new JSONArray(response.getData());
                            // Clearing before the loop means a parse failure keeps only the
                            // contacts read so far; for example, with three objects where the
                            // second lacks Mobile, one contact remains and the catch redraws that
                            // partial list.
                            contactsList.clear();
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject singleObject = jsonArray.getJSONObject(i);
                                    Contacts contacts = new Contacts();
                                    contacts.setTitle(singleObject.getString("Name"));
                                    contacts.setProfession(singleObject.getString("Profession"));
                                    contacts.setMobileNo(singleObject.getString("Mobile"));
                                    contactsList.add(contacts);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
