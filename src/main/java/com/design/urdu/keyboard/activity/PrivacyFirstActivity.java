/*
 * Gate screen shown before the splash: on start it reads a stored consent flag and, if that is
 * set, goes straight to SplashActivity. Otherwise a checkbox keeps the in-memory consent value and
 * the button's look in step, and getAllowed saves the flag and moves on only when the box is
 * ticked. The inner preferences wrapper is the only code here that reads or writes the flag.
 */
package com.design.urdu.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.example.sst.urdukeyboard.R;

public class PrivacyFirstActivity extends Activity {
    PrivacyShared sharedPrefs_obj;
    Button btnDone;

    /**
     * Mirrors the checkbox state for getAllowed; starts false and is changed only by the checkbox
     * listener.
     */
    boolean isPrivacyAllow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_first);

        sharedPrefs_obj = new PrivacyShared(this);
        // A true flag means consent was given on an earlier launch, so this screen is skipped.
        if (sharedPrefs_obj.getFirstTerm()) {
            Intent myintent = new Intent(this, SplashActivity.class);
            startActivity(myintent);
            finish();
        }


        btnDone = (Button) findViewById(R.id.btn_start);

        final CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPrivacyAllow = isChecked;
                if (isPrivacyAllow) {
                    btnDone.setBackgroundResource(R.drawable.btn_selected);
                } else {
                    btnDone.setBackgroundResource(R.drawable.btn_unselected);
                }
            }
        });

    }

    /**
     * Saves the flag before leaving, so the next launch takes the skip path in onCreate; without a
     * tick it only shows a toast and stays.
     */
    public void getAllowed(View v) {
        if (isPrivacyAllow) {
            sharedPrefs_obj.setFirstTerm(true);
            Intent myintent = new Intent(this, SplashActivity.class);
            startActivity(myintent);
            finish();
        } else {
            Toast.makeText(PrivacyFirstActivity.this,
                    "Please allow the privacy policy.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps one private preference file holding one boolean key; commit() writes synchronously, so
     * the flag is on disk before the activity finishes.
     */
    public class PrivacyShared {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        public PrivacyShared(Context context) {
            this.prefs = context.getSharedPreferences("PrivacyPolic", Context.MODE_PRIVATE);
            this.editor = this.prefs.edit();
        }

        public void setFirstTerm(boolean flag) {
            this.editor.putBoolean("privacy_design", flag);
            this.editor.commit();
        }

        public boolean getFirstTerm() {
            // Returns false when the key was never written, which is the first-launch case.
            return this.prefs.getBoolean("privacy_design", false);
        }

    }

    public void PrivacyRead(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/privacy-policy"));
        startActivity(browserIntent);
    }
}
