package com.lorvonor.mtekengineering.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: a screen fades in when it opens and fades out when it closes.
 */
public class AnimatedAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
