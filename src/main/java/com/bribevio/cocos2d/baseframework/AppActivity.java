/*
 * Activity that passes itself to AppsFlyer.onCreate once the platform's own onCreate has run.
 */
package com.bribevio.cocos2d.baseframework;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.plugin.AppsFlyer;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppsFlyer.onCreate(this);
    }
}
