/*
 * Shows a fixed "Society Details" screen whose texts come from the layout. onCreate binds six text
 * views and sets Roboto Light on the name, registration, about and address values. The two title
 * views keep the layout's font. The toolbar serves as the action bar with an up arrow, and tapping
 * it goes back through onBackPressed like the system back key.
 */
package com.gartemex.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gartemex.R;
import com.gartemex.utility.FontType;
import com.gartemex.utility.Utils;

public class AboutSocietyActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView societyName, society_registration_text, about_society_title,about_society_value,society_address_title,society_address_value;
    Typeface roboto_light, roboto_medium;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_society);
        initToolBar();
        // The fonts are loaded through Utils.getCustomFont before any view is styled with them.
        roboto_light = Utils.getCustomFont(this, FontType.ROBOTO_LIGHT);
        roboto_medium = Utils.getCustomFont(this, FontType.ROBOTO_MEDIUM);

        societyName = (TextView) findViewById(R.id.society_name_text);
        society_registration_text = (TextView) findViewById(R.id.society_registration_text);
        about_society_title = (TextView) findViewById(R.id.about_society_title_text);
        about_society_value = (TextView) findViewById(R.id.about_society_value_text);
        society_address_title = (TextView) findViewById(R.id.society_address_title_text);
        society_address_value = (TextView) findViewById(R.id.society_address_value_text);


        societyName.setTypeface(roboto_light);
        society_registration_text.setTypeface(roboto_light);
        about_society_value.setTypeface(roboto_light);
        society_address_value.setTypeface(roboto_light);
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This must run before getSupportActionBar below, so that the call returns the bar built
        // from this toolbar.
        setSupportActionBar(toolbar);
        // Show up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Society Details");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the id the framework gives the up arrow.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
