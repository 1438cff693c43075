/*
 * Shows open complaints in a list and lets users of type "A" or "O" select complaints and assign
 * them. onCreate reads the user type, user id and society id from preferences. onCreateView builds
 * either an admin adapter or a plain adapter over the shared list field, and onResumeFragment
 * refills that same list and notifies whichever adapter was built. Pressing assign collects the
 * selected ids into complaintIdList: for "O" it posts a save-assign request at once, otherwise it
 * first fetches assignable persons and passes them, with complaintIdList, to an assign prompt.
 * Both requests answer through onResponse, which posts its work to the handler and branches on the
 * request code.
 */
package com.gartemex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.activity.ComplaintListActivity;
import com.gartemex.adapter.HelpDeskAdapter;
import com.gartemex.adapter.HelpDeskAdminAdapter1;
import com.gartemex.model.ComplaintIssue;
import com.gartemex.model.ProfessionalPerson;
import com.gartemex.net.Response;
import com.gartemex.net.ResponseListener;
import com.gartemex.net.ServerRequest;
import com.gartemex.utility.AnimationType;
import com.gartemex.utility.FontType;
import com.gartemex.utility.FragmentLifecycle;
import com.gartemex.utility.PreferenceManager;
import com.gartemex.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenIssuesFragment extends Fragment implements FragmentLifecycle, View.OnClickListener, ResponseListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    PreferenceManager pref;

    String userType;
    String userId;
    String societyId;

    View convertView, complaintAssingLayout;
    TextView complaintAssingBtn, complaintCancelBtn;
    RecyclerView recyclerView;
    /**
     * The one list instance handed to whichever adapter is built; it is refilled in place and
     * never replaced, so the adapter keeps seeing current data.
     */
    ArrayList<ComplaintIssue> list;
    /**
     * Overwritten on each assign click and read again in onResponse when the assign prompt opens,
     * so the prompt uses the ids that were selected at click time.
     */
    ArrayList<Integer> complaintIdList;
    HelpDeskAdapter mAdapter;
    HelpDeskAdminAdapter1 mAdapterAdmin;
    RecyclerView.LayoutManager mLayoutManager;

    Typeface roboto_light;

    String assignToListUrl = "https://203.0.113.10/BmgGrievance/Service1.svc/ProfessionPersonList";
    /**
     * Created in onCreate without a Looper argument, so it is bound to the thread that ran
     * onCreate; onResponse posts to it so that toasts, dialogs and activity calls run there.
     */
    Handler handler;
    ArrayList<ProfessionalPerson> assignToList;

    public static OpenIssuesFragment newInstance(String param1, String param2) {
        OpenIssuesFragment fragment = new OpenIssuesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        handler =  new Handler();
        pref = new PreferenceManager(getActivity());
        list = new ArrayList<ComplaintIssue>();
        complaintIdList = new ArrayList<Integer>();
        assignToList = new ArrayList<>();

        // All three values default to null when unset; userType then drives the branches in
        // onCreateView, onResumeFragment, onClick and onResponse.
        userType = pref.getStringData(PreferenceManager.USER_TYPE, null);
        userId = pref.getStringData(PreferenceManager.USER_ID, null);
        societyId = pref.getStringData(PreferenceManager.SOCIETY_ID, null);

        roboto_light = Utils.getCustomFont(getActivity(), FontType.ROBOTO_LIGHT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        convertView = inflater.inflate(R.layout.fragment_open_issues, container, false);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);

        complaintAssingLayout = convertView.findViewById(R.id.complaint_assign_layout);
        complaintAssingBtn = (TextView) convertView.findViewById(R.id.complaint_assign_btn);
        complaintCancelBtn = (TextView) convertView.findViewById(R.id.complaint_cancel_btn);

        complaintAssingBtn.setTypeface(roboto_light);
        complaintCancelBtn.setTypeface(roboto_light);

        complaintAssingBtn.setOnClickListener(this);
        complaintCancelBtn.setOnClickListener(this);

        // The type is compared ignoring case. The admin adapter receives the list wrapped as the
        // only element of a list of lists, plus the fragment itself.
        if(userType.equalsIgnoreCase("A") || userType.equalsIgnoreCase("O")) {

            // The assign bar starts hidden in both branches and appears only through the slide
            // animations triggered by selection changes.
            complaintAssingLayout.setVisibility(View.GONE);
            List<List<ComplaintIssue>> recyclerViewList = new ArrayList<List<ComplaintIssue>>(1);
            recyclerViewList.add(list);
            mAdapterAdmin = new HelpDeskAdminAdapter1(recyclerViewList, getActivity(), this);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapterAdmin);
        }
        else {

            complaintAssingLayout.setVisibility(View.GONE);
            mAdapter = new HelpDeskAdapter(list, getActivity());
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
        }

        return convertView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResumeFragment(ArrayList<ComplaintIssue> list, boolean isRefresh) {
        try {
            // Copying into the existing list instead of assigning a new one keeps the adapter's
            // reference valid. If this runs before onCreateView, the adapter field is still null
            // and the resulting exception is caught and printed.
            this.list.clear();
            this.list.addAll(list);

            if(this.userType.equalsIgnoreCase("A") || this.userType.equalsIgnoreCase("O")) {
                mAdapterAdmin.notifyDataSetChanged();
            }
            else {
                mAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Walks items in order until the first selected one, which slides the bar up if it is hidden
     * and stops the loop. Each unselected item met before that, while the bar is shown, triggers a
     * full scan that hides the bar if nothing is selected. For example, with items [unselected,
     * selected] and the bar shown, item 0 finds one selected id and keeps the bar, then item 1
     * breaks.
     */
    public void AssignLayoutDisplayingValidation(final ArrayList<ComplaintIssue> list) {

        for(int i=0; i<list.size(); i++) {

            ComplaintIssue complaintIssue = list.get(i);

            if(complaintIssue.isSelected()) {

                if(!complaintAssingLayout.isShown()) {
                    Utils.setAnimation(getActivity(), complaintAssingLayout, AnimationType.SLIDE_UP_FAST);
                }
                break;
            }
            else {
                if(complaintAssingLayout.isShown()) {

                    ArrayList<Integer> selectedIdList = getSelectedComplaintIdList(list);

                    if(selectedIdList.size() <= 0)
                        Utils.setAnimation(getActivity(), complaintAssingLayout, AnimationType.SLIDE_DOWN_GONE);
                }
            }
        }
    }

    /**
     * Returns the ids of selected items in list order; the result is empty when nothing is
     * selected or the list is empty.
     */
    public ArrayList<Integer> getSelectedComplaintIdList(ArrayList<ComplaintIssue> list) {

        ArrayList<Integer> selectedIdList = new ArrayList<Integer>();

        for(int i=0; i<list.size(); i++) {

            ComplaintIssue complaintIssue = list.get(i);

            if(complaintIssue.isSelected()) {

                int id = complaintIssue.getId();
                selectedIdList.add(id);
            }
        }

        return selectedIdList;
    }

    /**
     * Clears every selection flag on the shared list. The admin adapter is notified only when it
     * was built, and the bar is slid down whether or not it was showing.
     */
    public void clearAllAssignSelection() {

        for(int i=0; i<list.size(); i++) {

            ComplaintIssue complaintIssue = list.get(i);

            if(complaintIssue.isSelected())
                complaintIssue.setIsSelected(false);
        }

        if (mAdapterAdmin != null)
            mAdapterAdmin.notifyDataSetChanged();

        Utils.setAnimation(getActivity(), complaintAssingLayout, AnimationType.SLIDE_DOWN_GONE);
    }

    /**
     * Slides the bar up with no check of the current selection or visibility.
     */
    public void callBackForChkBoxClick() {

        Utils.setAnimation(getActivity(), complaintAssingLayout, AnimationType.SLIDE_UP);
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.complaint_assign_btn:

                complaintIdList = getSelectedComplaintIdList(list);

                if(complaintIdList.size() > 0) {

                    // An "O" user is passed as both the assignee and the requesting user, so the
                    // selected complaints are assigned to that user directly.
                    if(userType.equalsIgnoreCase("O")) {

                        requestSaveAssignTask(userId, complaintIdList, userId);
                    }
                    else {

                        // assign to
                        String categoryId = list.get(0).categoryId;
                        requestAssignToList(societyId, categoryId);
                    }
                }
                else {
                    Toast.makeText(getActivity(), "Please select at least one Complaint to assign !!!", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.complaint_cancel_btn:

                clearAllAssignSelection();
                break;
        }
    }

    /**
     * The loader shown here is dismissed at the start of onResponse. When offline, only a prompt
     * is shown and no request is sent.
     */
    public void requestSaveAssignTask(String assignPersonId, ArrayList<Integer> completeIdList, String userId) {

        if(Utils.isInternetConnected(getActivity())) {

            Utils.showLoader(getActivity());

            ServerRequest.postRequest("https://203.0.113.10/BmgGrievance/Service1.svc/SaveAssignTask", getSaveAssignTaskJson(assignPersonId, completeIdList, userId), this, REQUEST_SAVE_ASSIGN_TASK);
        }
        else {
            Utils.showInternetNotConnectedPrompt(getActivity());
        }
    }

    /**
     * Builds one entry per id. For example, ids [5, 9] with assignee "p" and user "u" give
     * {"TaskList":[{"AssignPerId":"p","ComplaintId":5,"UserId":"u"},{"AssignPerId":"p","ComplaintId":9,"UserId":"u"}]}.
     * An empty id list gives an empty TaskList array.
     */
    public static JSONObject getSaveAssignTaskJson(String assignPersonId, ArrayList<Integer> completeIdList, String userId) {

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {

            for(int i=0; i<completeIdList.size(); i++) {

                JSONObject json = new JSONObject();
                json.put("AssignPerId", assignPersonId);
                json.put("ComplaintId", completeIdList.get(i));
                json.put("UserId", userId);
                jsonArray.put(json);
            }

            jsonObject.put("TaskList", jsonArray);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }

        // Reached only when building the JSON throws; the caller then sends null as the body.
        return null;
    }

    /**
     * Works like requestSaveAssignTask, but its answer arrives in onResponse under the person-list
     * request code.
     */
    public void requestAssignToList(String societyId, String categoryId) {

        if(Utils.isInternetConnected(getActivity())) {

            Utils.showLoader(getActivity());

            ServerRequest.postRequest(assignToListUrl, getAssignToListJson(societyId, categoryId), this, REQUEST_PROFESSIONAL_PERSON_LIST);
        }
        else {
            Utils.showInternetNotConnectedPrompt(getActivity());
        }
    }

    /**
     * Returns null when a put throws, in the same way as getSaveAssignTaskJson.
     */
    public JSONObject getAssignToListJson(String societyId, String categoryId) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("SocietyId", societyId);
            jsonObject.put("CategoryId", categoryId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }

        return null;
    }

    @Override
    public void onResponse(final Response response, final int requestCode) {

        // The callback may arrive on another thread, so all handling is posted to the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // The loader is dismissed before any early return, so it closes even when the
                // activity is gone or the response is an error.
                Utils.dismissLoader();
                // Guards every later getActivity call for the case where the fragment has been
                // detached.
                if(getActivity() == null) {
                    return;
                }
                if(response.isError()) {
                    Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (requestCode == REQUEST_PROFESSIONAL_PERSON_LIST) {

                    try {

                        if (response.getData() != null) {

                            JSONArray jsonArray = new JSONArray(response.getData());
                            // Clearing before parsing keeps persons from an earlier request out of
                            // this prompt.
                            assignToList.clear();

                            // An empty array leaves assignToList empty and opens no prompt.
                            if(jsonArray.length() > 0) {

                                for(int i=0; i<jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    ProfessionalPerson model = new ProfessionalPerson();
                                    // Each entry must carry the "ID", "Value" and "Image" keys; a
                                    // missing key throws JSONException, which skips the prompt and
                                    // is printed.
                                    model.setId(jsonObject.getString("ID"));
                                    model.setPersonName(jsonObject.getString("Value"));
                                    model.setImage(jsonObject.getString("Image"));
                                    assignToList.add(model);
                                }

                                Utils.showAssignToPrompt(getActivity(), assignToList, complaintIdList, userId);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (requestCode == REQUEST_SAVE_ASSIGN_TASK) {

                    try {

                        if (response.getData() != null) {

                            JSONArray jsonArray = new JSONArray(response.getData());

                            if(jsonArray.length() > 0) {

                                // Only the first element of the response array is read.
                                JSONObject object = jsonArray.getJSONObject(0);

                                String message = object.getString("Message");
                                int status = object.getInt("Status");

                                // Status 0 only shows the server message; status values other than
                                // 0 and 1 are ignored.
                                if(status == 0) {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                }
                                else if(status == 1) {

                                    // An "O" user is sent to ComplaintListActivity with extra
                                    // "from"="fragment", and the current activity is finished.
                                    if(userType.equalsIgnoreCase("O")) {
                                        Intent intent= new Intent(getActivity(), ComplaintListActivity.class);
                                        intent.putExtra("from", "fragment");
                                        getActivity().startActivity(intent);
                                        getActivity().finish();
                                    }

                                    // The result code 22 is set on the activity with its own
                                    // launching intent; this also happens for "O" after finish has
                                    // been requested.
                                    Intent i = getActivity().getIntent();
                                    getActivity().setResult(22, i);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
