/*
 * Activity that only shows the analyze_activity layout; its onDestroy adds nothing beyond the
 * superclass call.
 */
package com.fentavex.lib.analyze;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AnalyzeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyze_activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
