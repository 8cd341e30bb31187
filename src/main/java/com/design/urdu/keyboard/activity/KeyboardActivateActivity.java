/*
 * Walks the user through enabling this app's input method and making it the default. It checks the
 * enabled input method list and the default input method setting, then sets the two buttons' look
 * and enabled state. The enable action opens the system input method settings and starts an
 * InputMethodChangedReceiver on the shared KeyboardConstant.timer every 500ms. Each time the
 * window regains focus both checks run again, and the activity finishes with RESULT_OK once the
 * keyboard is enabled and selected. On stop, a reminder notification is posted while it is enabled
 * but not selected.
 */
package com.design.urdu.keyboard.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.design.urdu.keyboard.DesignKeypad;
import com.design.urdu.keyboard.InputMethodChangedReceiver;
import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;
import com.gc.materialdesign.views.RippleView;

import java.util.Timer;

public class KeyboardActivateActivity extends Activity {

	Button btnEnableKeyboard , btnSwitchKeyboard;
	boolean isKeyboardEnabled;
	boolean isKeyboardSet;
	InputMethodChangedReceiver imchange;
	TextView tex3 , txt_agree;
	String checklang;
	RippleView rv_btnEnable , rv_btnswitch;
	
	@Override
	protected void onDestroy() {
		// Cancelling stops the scheduled task from running on the shared timer after the activity
		// is gone.
		try 
		{
			if( imchange != null)
			imchange.cancel();
		} catch (Exception e) {
		}
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.activity_keyboard_activate);
		
		imchange = new InputMethodChangedReceiver(getApplicationContext(), true);

		btnEnableKeyboard 	= (Button) findViewById(R.id.btnEnableKeyboard);
		btnSwitchKeyboard 	= (Button) findViewById(R.id.btnSetKeyboard );

		rv_btnEnable = (RippleView)findViewById(R.id.rippleView1);
		rv_btnswitch = (RippleView)findViewById(R.id.rippleView2);
		ApplyFont();

		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();
		
		// When the keyboard is not yet enabled, both ripple views are made non-clickable, and the
		// switch button is enabled only if the keyboard is already the default.
		if (isKeyboardEnabled){
			btnSwitchKeyboard.setBackgroundResource(R.drawable.rounded_btn);
			btnEnableKeyboard.setBackgroundResource(R.drawable.enable_rounded_btn);
			btnEnableKeyboard.setText("Enabled");

		} else {
			btnSwitchKeyboard.setBackgroundResource(R.drawable.enable_rounded_btn);
			rv_btnEnable.setClickable(false);
			btnEnableKeyboard.setBackgroundResource(R.drawable.rounded_btn);
			rv_btnswitch.setClickable(false);
		}

 		btnEnableKeyboard.setEnabled(!isKeyboardEnabled);

		if (isKeyboardEnabled){
			btnSwitchKeyboard.setEnabled(!isKeyboardEnabled);
		} else {
			btnSwitchKeyboard.setEnabled(isKeyboardSet);
		}
 
		rv_btnEnable.setOnRippleCompleteListener(new EnableKeyboardListener());

		rv_btnswitch.setOnRippleCompleteListener(new ShowPickerListener());
	}
	
	class ShowPickerListener implements RippleView.OnRippleCompleteListener{

		@Override
		public void onComplete(RippleView rippleView) {
            InputMethodManager ipm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (ipm != null) {
                ipm.showInputMethodPicker();
            } else {
                Toast.makeText(KeyboardActivateActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
		}
	}

	private void ApplyFont() {
		tex3 = (TextView) findViewById(R.id.textView3);
		txt_agree = (TextView) findViewById(R.id.textView4);

		Typeface face= Typeface.createFromAsset(getAssets(), "book.otf");
		tex3.setTypeface(face);
		txt_agree.setTypeface(face);
	}

	private boolean KeyboardIsEnabled() {
		
		boolean res = false;

			// Detects enablement by searching the text form of the enabled list for this package's
			// name.
			String check = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
		
			if ( check.contains( getApplicationContext().getPackageName() ) == true ){
				res = true;
			}
		return res;
	}
	
	private boolean KeyboardIsSet(){
		ComponentName cname = new ComponentName(getApplicationContext(), DesignKeypad.class );
				
		// The default input method is stored as a flattened component name; it is parsed and
		// compared with the DesignKeypad component.
		String flat = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.DEFAULT_INPUT_METHOD);
		final ComponentName currentCN = ComponentName.unflattenFromString(flat);
		
       return cname.equals(currentCN);
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		isKeyboardEnabled = KeyboardIsEnabled();

		// Once enabled, polling is no longer needed, so the timer task is cancelled.
		if (isKeyboardEnabled){
			try {
				if( imchange != null)
				imchange.cancel();
			} catch (Exception e) {
			}
		}
		isKeyboardSet = KeyboardIsSet();
			if (!isKeyboardEnabled){
				btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
			} else {
				if(isKeyboardSet){
					rv_btnswitch.setEnabled(false);
					setResult(Activity.RESULT_OK);
					finish();
					super.onWindowFocusChanged(hasFocus);
				} else {
					btnSwitchKeyboard.setBackgroundResource(R.drawable.rounded_btn);
					btnEnableKeyboard.setBackgroundResource(R.drawable.enable_rounded_btn);
					btnEnableKeyboard.setText("Enabled");
					btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
					rv_btnEnable.setEnabled(false);
					btnSwitchKeyboard.setEnabled(!isKeyboardSet);
				}
			}
	}
	
	class EnableKeyboardListener implements RippleView.OnRippleCompleteListener{

		@Override
		public void onComplete(RippleView rippleView) {
			// Request code 7; the result is picked up through the window focus re-check.
			startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 7);
			
			KeyboardConstant.timer.purge();
			
			KeyboardConstant.timer = new Timer();
			if(	imchange != null)
			imchange.cancel();
		
			// A TimerTask can be scheduled only once, so a fresh receiver is built before
			// scheduling, with a 500ms delay and 500ms period.
			imchange = new InputMethodChangedReceiver( getApplicationContext() , true  );
			
			
			KeyboardConstant.timer.scheduleAtFixedRate(imchange, 500, 500);	
			rv_btnEnable.setPressed(true);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		
	    try 
	    {
			if( imchange != null)
			imchange.cancel();
		} catch (Exception e) {
		}
	    finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		// TimerTask.cancel returns false when the task had no pending runs, e.g. never scheduled,
		// and then a new receiver is made; if it returns true, the scheduled task is stopped and
		// kept.
		if( imchange.cancel() == false  )
		{
			imchange = new InputMethodChangedReceiver(getApplicationContext(), true);
		}
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		try 
		{
			// Disabled or already default: any reminder is removed. Only the
			// enabled-but-not-selected case falls through to post it.
			if( isKeyboardEnabled == false || isKeyboardSet )
			{		 
				Log.i("iamin", "if callled");
				NotificationManager mNotificationManager =
						(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(KeyboardConstant.NOTIFICATION_ID);
				super.onStop();
				return;
			}
			sendNotification();
			super.onStop();
			
		} 
		catch (Exception e) {
				Log.i("iamin", "caytch = " + e);
		}
	}
	
	/**
	 * Posts an auto-cancelling reminder that opens FirstActivity when tapped, then vibrates for
	 * 400ms; it reuses KeyboardConstant.NOTIFICATION_ID so it replaces any earlier one.
	 */
	public void sendNotification() {
		
		Log.i("iamin", "noti"); NotificationCompat.Builder mBuilder =
		new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		PendingIntent notificationIntent = PendingIntent.getActivity(this, 0, new Intent(getApplicationContext() , FirstActivity.class), 0);
		mBuilder.setContentIntent(notificationIntent);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		mBuilder.setContentTitle("Change Urdu Keyboard");
		mBuilder.setContentText("Check if Urdu keyboard not enable");
		mBuilder.setSubText("Click to enable it now.");
		mBuilder.setAutoCancel(true);
		NotificationManager mNotificationManager =
		(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(KeyboardConstant.NOTIFICATION_ID, mBuilder.build());
		Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vb.vibrate(400);
	}
}
