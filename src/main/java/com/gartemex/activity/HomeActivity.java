package com.gartemex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gartemex.DB.DB_Handler;
import com.gartemex.R;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView notificationCountText;
    BroadcastReceiver notificationCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotificationCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initToolBar();
        notificationCountText = (TextView) findViewById(R.id.notificationCountText);
        findViewById(R.id.complaintsTile).setOnClickListener(this);
        findViewById(R.id.contactsTile).setOnClickListener(this);
        findViewById(R.id.aboutSocietyTile).setOnClickListener(this);
        findViewById(R.id.messageBroadcastTile).setOnClickListener(this);
        findViewById(R.id.notificationsTile).setOnClickListener(this);
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(notificationCountReceiver, new IntentFilter("notification_count_update"));
        updateNotificationCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(notificationCountReceiver);
    }

    public void updateNotificationCount() {
        notificationCountText.setText(new DB_Handler(this).getUnReadNotificationQty());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complaintsTile:
                startActivity(new Intent(this, ComplaintCategoryActivity.class));
                break;
            case R.id.contactsTile:
                startActivity(new Intent(this, ContactsActivity.class));
                break;
            case R.id.aboutSocietyTile:
                startActivity(new Intent(this, AboutSocietyActivity.class));
                break;
            case R.id.messageBroadcastTile:
                startActivity(new Intent(this, MessageBroadCastActivity.class));
                break;
            case R.id.notificationsTile:
                startActivity(new Intent(this, NotificationList.class));
                break;
        }
    }
}
