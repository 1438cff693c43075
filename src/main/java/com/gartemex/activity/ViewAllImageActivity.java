package com.gartemex.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ViewAllImageActivity extends AppCompatActivity {

    public void updatePagerCount(int position) {
    }
}
