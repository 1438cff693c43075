/*
 * Runs the launch screen. It first asks for the phone-state permission. Once that is granted, it
 * fetches the store version through GetAppMarketVersionAsync and compares it with the installed
 * one, but only when the stored APP_UPGRADE date is today or cannot be read. continueAppFlow
 * animates the logo and then takes one of two paths: with a saved seed it navigates after a delay,
 * and without one it posts a seed request whose reply onResponse stores before navigating. Both
 * paths open HomeActivity when IS_REGISTERED is true in preferences, otherwise RegisterActivity,
 * and then finish this activity.
 */
package com.gartemex.activity;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartemex.R;
import com.gartemex.net.Response;
import com.gartemex.net.ResponseListener;
import com.gartemex.net.ServerRequest;
import com.gartemex.utility.AnimationType;
import com.gartemex.utility.PreferenceManager;
import com.gartemex.utility.Utils;
import com.thebrownarrow.permissionhelper.ActivityManagePermission;
import com.thebrownarrow.permissionhelper.PermissionResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends ActivityManagePermission implements ResponseListener {

    ImageView splash_logo;
    /**
     * Both calendars are rebuilt on every isAppUpgradeTime call and are only read inside that
     * method.
     */
    Calendar upgradeCalendar;
    Calendar todayCalendar;
    PreferenceManager preferenceManager;
    ImageView logo;
    /**
     * gettingSeed posts to this endpoint, and the reply comes back to onResponse tagged with
     * REQUEST_SPLASH.
     */
    String seedUrl="https://203.0.113.10/BmgGrievance/Service1.svc/Splash";
    /**
     * Created in onCreate on the main thread, so runnables posted to it, including the body of
     * onResponse, run on the UI thread.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler=new Handler();
        preferenceManager=new PreferenceManager(Splash.this);
        logo=findViewById(R.id.splash_logo_img_view);

        // Nothing else in the launch flow starts until this callback fires: grant runs the upgrade
        // check, a plain denial closes the app screen, and a permanent denial sends the user to
        // the settings app while this activity stays open.
        askCompactPermission(Manifest.permission.READ_PHONE_STATE, new PermissionResult() {
            @Override
            public void permissionGranted() {
                // When today is not an upgrade-check day, the network version lookup is skipped
                // entirely. With no connection, only the prompt is shown and the flow stops here.
                if(isAppUpgradeTime())
                {
                    if(Utils.isInternetConnected(Splash.this))
                    {
                        new GetAppMarketVersionAsync().execute("https://play.google.com/store/apps/details?id=com.gartemex");
                    }
                    else{
                        Utils.showInternetNotConnectedPrompt(Splash.this);
                    }
                }
                else
                {
                    continueAppFlow();
                }
            }

            @Override
            public void permissionDenied() {
                finish();
            }

            @Override
            public void permissionForeverDenied() {
                openSettingsApp(Splash.this);
            }
        });
    }

    /**
     * Shared exit point for the permission path and for every branch of the version check. It
     * starts the logo animations and then either navigates after 5500 ms when a seed is already
     * stored, or requests one, in which case onResponse navigates 2000 ms after saving it.
     */
    public void continueAppFlow() {

        Utils.setAnimation(Splash.this, logo, AnimationType.SLIDE_UP);
        // The pulse is scheduled 1500 ms after the slide-up starts, so the two animations run one
        // after the other on the same view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.setAnimation(Splash.this, logo, AnimationType.PULSE);
            }
        }, 1500);
        String seed =preferenceManager.getStringData(PreferenceManager.SEED,null);
        // A missing seed routes through the server request; navigation then happens only if
        // onResponse manages to store a seed.
        if(seed==null)
        {
            gettingSeed();
        }
        else
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    if(preferenceManager.getBooleanData(PreferenceManager.IS_REGISTERED,false))
                    {
                        intent = new Intent(Splash.this, HomeActivity.class);
                    }
                    else
                    {
                        intent = new Intent(Splash.this, RegisterActivity.class);
                    }
                    startActivity(intent);
                    finish();
                }
            }, 5500);
        }
    }

    /**
     * Returns true when the stored APP_UPGRADE date equals today's date, and also when reading it
     * fails for any reason, such as no stored value.
     */
    public boolean isAppUpgradeTime() {
        boolean isUpgradeTime = false;
        String upgradeDate = preferenceManager.getStringData(PreferenceManager.APP_UPGRADE, null);

        DateFormat outputformat = new SimpleDateFormat("dd-MMM-yyyy");
        upgradeCalendar = Calendar.getInstance();
        todayCalendar = Calendar.getInstance();
        try {
            // A null upgradeDate makes parse throw, and the catch turns that into true, so a
            // device with no stored date always runs the version check.
            upgradeCalendar.setTime(outputformat.parse(upgradeDate));
            // Formatting and re-parsing today's date drops the time of day, so a current time of
            // 14:30 becomes midnight. That matches the midnight value parsed from the stored date,
            // which lets equals compare whole days only.
            String today = outputformat.format(todayCalendar.getTime());
            todayCalendar.setTime(outputformat.parse(today));
            if (upgradeCalendar.equals(todayCalendar)) {
                isUpgradeTime = true;
            } else {
                isUpgradeTime = false;
            }

        } catch (Exception e) {
            isUpgradeTime = true;

        }

        return isUpgradeTime;
    }

    /**
     * Sends the seed request only when a connection exists; otherwise it shows the prompt and the
     * screen waits with no navigation scheduled.
     */
    public void gettingSeed()
    {
        if(Utils.isInternetConnected(Splash.this))
        {
            ServerRequest.postRequest(seedUrl,seedGettingRequestParam(),Splash.this,REQUEST_SPLASH);
        }
        else {
            Utils.showInternetNotConnectedPrompt(Splash.this);
        }
    }
    public JSONObject seedGettingRequestParam()
    {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("", "");
            return jsonObject;

        } catch (Exception e) {

            System.out.println("" + e.getMessage());
        }
        return null;
    }

    @Override
    public void onResponse(final Response response, final int rid) {
        // The callback may arrive off the UI thread, so all Toast and navigation work is posted to
        // the main-thread handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(rid == REQUEST_SPLASH)
                {
                    if(response.isError())
                    {
                        Toast.makeText(Splash.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        try {
                            // Expects a JSON array whose first element carries a "Seed" string. A
                            // null body or an empty array stores nothing and schedules no
                            // navigation.
                            if(response.getData() != null)
                            {
                                JSONArray seedArray =new JSONArray(response.getData());
                                if(seedArray.length()>0)
                                {
                                    JSONObject seedObj = seedArray.getJSONObject(0);
                                    preferenceManager.setStringData(PreferenceManager.SEED,seedObj.getString("Seed"));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent;
                                            if(preferenceManager.getBooleanData(PreferenceManager.IS_REGISTERED,false))
                                            {
                                                intent = new Intent(Splash.this, HomeActivity.class);
                                            }
                                            else
                                            {
                                                intent = new Intent(Splash.this, RegisterActivity.class);

                                            }
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, 2000);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the parse attempt whether or not it succeeded. An empty
                        // array, a JSON error or a missing "Seed" key leaves SEED unset and
                        // produces this message instead of navigation.
                        if (preferenceManager.getStringData(PreferenceManager.SEED, null) == null) {
                            Toast.makeText(Splash.this, "Unable to start, please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
    /**
     * Takes the store page URL as its first argument, reads the market version on a background
     * thread, and compares it with the installed version on the UI thread. A loader is shown for
     * the duration of the lookup.
     */
    public class GetAppMarketVersionAsync extends AsyncTask<String,Void,String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoader(Splash.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            return Utils.getAppVersionFromMarket(strings[0]);
        }

        @Override
        protected void onPostExecute(String version) {
            super.onPostExecute(version);
            Utils.dismissLoader();
            try {
                String appVersion =Utils.getAppVersionCode(Splash.this);
                // When the lookup returns null, the flow continues without any comparison.
                if(version==null)
                {
                    //continue
                    continueAppFlow();
                }
                else
                {
                    // Both strings must be plain decimal numbers. A value such as "1.2.3" throws
                    // NumberFormatException, and the catch below treats that as no update needed.
                    double playStoreAppVersion=Double.parseDouble(version);
                    double currentApplicationVersion =Double.parseDouble(appVersion);
                    // Identical strings skip the numeric test. "2.0" against "2.00" differ as
                    // strings but equal as doubles, so they fall through to the final branch and
                    // also continue. A store value of "2.1" against an installed "2.0" gives 2.0 <
                    // 2.1 and opens the upgrade dialog instead of continuing.
                    if(version.equalsIgnoreCase(appVersion))
                    {
                        //continue
                        continueAppFlow();
                    }
                    else if(currentApplicationVersion<playStoreAppVersion)
                    {
                        String update_message="Application Update is available ";
                        //Application Update
                        Utils.showAppUpgradeDialog(Splash.this,update_message,true);
                    }
                    else
                    {
                        //continue;
                        continueAppFlow();
                    }
                }
            } catch (Exception e) {
                // Any failure during the comparison lets the app start normally rather than
                // blocking on the upgrade check.
                e.printStackTrace();
                //continue;
                continueAppFlow();
            }
        }
    }
}
