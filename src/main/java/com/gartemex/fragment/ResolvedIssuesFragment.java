/*
 * Shows resolved complaints read-only, reusing the open-issues layout with its assign bar hidden
 * and no click listeners attached. onCreate reads the user type from preferences. onCreateView
 * picks the admin adapter for type "A" or "O" and the plain adapter otherwise, both over the
 * single list field. onResumeFragment refills that list in place and notifies the adapter that was
 * built.
 */
package com.gartemex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.adapter.HelpDeskAdapter;
import com.gartemex.adapter.HelpDeskAdminAdapter1;
import com.gartemex.model.ComplaintIssue;
import com.gartemex.utility.FragmentLifecycle;
import com.gartemex.utility.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class ResolvedIssuesFragment extends Fragment implements FragmentLifecycle {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    PreferenceManager pref;

    String userType;

    View convertView, complaintAssingLayout;
    TextView complaintAssingBtn, complaintCancelBtn;
    RecyclerView recyclerView;
    /**
     * The same instance is given to the adapter, so it must be refilled in place rather than
     * reassigned.
     */
    ArrayList<ComplaintIssue> list;
    HelpDeskAdapter mAdapter;
    HelpDeskAdminAdapter1 mAdapterAdmin;
    RecyclerView.LayoutManager mLayoutManager;

    public static ResolvedIssuesFragment newInstance(String param1, String param2) {
        ResolvedIssuesFragment fragment = new ResolvedIssuesFragment();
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

        // The user type defaults to null when unset and decides which adapter onCreateView and
        // onResumeFragment use.
        pref = new PreferenceManager(getActivity());
        list = new ArrayList<ComplaintIssue>();
        userType = pref.getStringData(PreferenceManager.USER_TYPE, null);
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

        // The bar is hidden once for both user types, and nothing in this fragment shows it again.
        complaintAssingLayout.setVisibility(View.GONE);

        // The type is compared ignoring case. The admin adapter gets the list as the only element
        // of a list of lists, plus this fragment.
        if(userType.equalsIgnoreCase("A") || userType.equalsIgnoreCase("O")) {

            List<List<ComplaintIssue>> recyclerViewList = new ArrayList<List<ComplaintIssue>>(1);
            recyclerViewList.add(list);
            mAdapterAdmin = new HelpDeskAdminAdapter1(recyclerViewList, getActivity(), this);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapterAdmin);
        }
        else {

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
            // Clearing and then adding keeps the adapter's reference valid. An exception, such as
            // a null adapter when this runs before onCreateView, is caught and printed.
            this.list.clear();
            this.list.addAll(list);

            // The adapter is chosen by the same test as in onCreateView, so the one that was built
            // is the one notified.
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

    @Override
    public void onPauseFragment() {

    }
}
