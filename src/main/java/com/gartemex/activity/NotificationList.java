package com.gartemex.activity;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationList extends AppCompatActivity {

}
