/*
 * Shows an empty layout and points the shared Project_Settings.context at itself; it does nothing
 * else while it is open.
 */
package com.briravik.logic.popup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.briravik.logic.R;
import com.briravik.logic.models.Project_Settings;

public class CustomProgressPopup extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank);
        Project_Settings.context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
