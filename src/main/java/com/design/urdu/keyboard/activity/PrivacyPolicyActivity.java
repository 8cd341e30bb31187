/*
 * Consent screen that, unless a stored flag says consent was already given, shows policy text from
 * an asset and unlocks its start button once the user accepts. A background thread reads the asset
 * into a shared builder, then posts to the main looper to render it as HTML. Scrolling the text to
 * its end ticks the checkbox, and the checkbox listener keeps isChecked and the button styling in
 * step. getAllowed persists the flag through the inner SharedPrefs wrapper and opens
 * SplashActivity. The flag uses its own preference file and key, separate from
 * PrivacyFirstActivity's.
 */
package com.design.urdu.keyboard.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sst.urdukeyboard.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PrivacyPolicyActivity extends Activity {

    SharedPrefs sharedPrefs_obj;
    /**
     * Latest checkbox state, written only by the checkbox listener and read by getAllowed.
     */
    boolean isChecked = false;
    ScrollView scrollEnd;
    TextView tv_Info;
    TextView tvTitle;
    CheckBox checkbox;
    /**
     * Both fields are shared by the loader thread, which fills total, and the posted UI runnable,
     * which reads it; the post is issued only after the read loop ends.
     */
    BufferedReader reader = null;
    StringBuilder total = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_privacy_policy);
        sharedPrefs_obj = new SharedPrefs(this);
        if (sharedPrefs_obj.getFirstTerm()) {
            Intent myintent = new Intent(this, SplashActivity.class);
            startActivity(myintent);
            finish();
        }
        final Button btnStart = (Button) findViewById(R.id.btn_start);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tvTitle = (TextView) findViewById(R.id.tv_click);
        // Loads the title font from the app's assets on every creation of this screen.
        Typeface font = Typeface.createFromAsset(getAssets(), "impact.ttf");
        tvTitle.setTypeface(font);

        scrollEnd = (ScrollView) findViewById(R.id.scrollEnd);
        tv_Info = (TextView) findViewById(R.id.tv_info);


        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Opens the asset with the platform default charset, since InputStreamReader
                    // is given none.
                    reader = new BufferedReader(new InputStreamReader(getAssets().open("privacy.txt")));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks and nothing is put between lines, so "a" and
                        // "b" on two lines become "ab"; layout comes only from the HTML markup.
                        total.append(line);
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Views may only be touched on the main thread, so the finished text is handed
                // over through a Handler bound to the main looper.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        tv_Info.setText(Html.fromHtml(total.toString().trim()));
                    }
                });

            }
        }).start();


        scrollEnd.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // Child 0 is the scroll content; its bottom at or above the visible bottom edge
                // means the end is reached. Example: content 2000 px, view 800 px, scrollY 1200
                // gives 2000 <= 2000 and ticks the box. This only ever checks the box, never
                // unchecks it.
                if (scrollEnd.getChildAt(0).getBottom() <= (scrollEnd.getHeight() + scrollEnd.getScrollY())) {
                    checkbox.setChecked(true);
                }
            }
        });

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The parameter shadows the field, hence the qualified this.
                PrivacyPolicyActivity.this.isChecked = isChecked;
                if (PrivacyPolicyActivity.this.isChecked) {
                    btnStart.setBackgroundResource(R.drawable.myshape_acent);
                    btnStart.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnStart.setBackgroundResource(R.drawable.font_back_rounded);
                    btnStart.setTextColor(getResources().getColor(R.color.linecolor));
                }

            }
        });
    }

    public void termsClicked(View v) {

    }


    public void getAllowed(View v) {
        // The flag is written only on acceptance, so a user who leaves without accepting sees this
        // screen again next launch.
        if (isChecked) {
            sharedPrefs_obj.setFirstTerm(true);
            Intent myintent = new Intent(this, SplashActivity.class);
            startActivity(myintent);
            finish();
        } else {
            Toast.makeText(PrivacyPolicyActivity.this,
                    "Please accept the terms and conditions.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public class SharedPrefs {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        public SharedPrefs(Context context) {
            // Uses a different file and key from PrivacyFirstActivity's wrapper, so accepting on
            // one screen does not satisfy the other screen's check.
            this.prefs = context.getSharedPreferences("privacylink", Context.MODE_PRIVATE);
            this.editor = this.prefs.edit();
        }

        public void setFirstTerm(boolean flag) {
            this.editor.putBoolean("isdprivacyview", flag);
            this.editor.commit();
        }

        public boolean getFirstTerm() {
            return this.prefs.getBoolean("isdprivacyview", false);
        }

    }

    /**
     * If no app can handle the view intent, the exception is caught and nothing happens.
     */
    public void PrivacyRead(View v) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/privacy-policy"));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
