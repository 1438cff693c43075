/*
 * Two callbacks for a fragment: one on pause, and one on resume that receives a complaint list and
 * a technician-selected flag.
 */
package com.gartemex.utility;

import com.gartemex.model.ComplaintIssue;

import java.util.ArrayList;

public interface FragmentLifecycle {
    public void onPauseFragment();
    public void onResumeFragment(ArrayList<ComplaintIssue> complaint_list, boolean isTechnicianSelected);
}
