package com.gartemex.utility;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Application extends android.app.Application {

    public static Context mContext;
    /**
     * The user type chosen for a message broadcast; 0 while none is chosen.
     */
    public static int selectedUserTypeId = 0;
    /**
     * The property type chosen for a message broadcast; -1 while none is chosen.
     */
    public static int selectedPropertyTypeId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
