/*
 * A settings screen that reads the keyboard's current options from static fields in
 * KeyboardConstant into checkboxes, seek bars and two colour swatches. Each change is written both
 * to KeyboardConstant and to the default SharedPreferences through one shared editor, and is
 * committed at once. onCreate must call bindSwitches and bindSlidersAndColors before it attaches
 * listeners, because those two methods look up the views the listeners are set on. The colour
 * buttons pass the chosen colour through the shared color field into displayColor, which saves the
 * whole per-theme colour list. A settings button opens a popup to share or rate the app, and a
 * delayed ad is cancelled in onDestroy.
 */
package com.design.urdu.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.design.urdu.keyboard.KeyboardConstant;
import com.design.urdu.keyboard.classes.FbAdsManage;
import com.example.sst.urdukeyboard.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class KeyboardSettingActivity extends Activity
{

	/**
	 * One editor, created in onCreate from prefs, is shared by every listener. Each listener
	 * commits right after its puts, so each change is saved on its own.
	 */
	SharedPreferences.Editor edit;
	ImageButton btnBack, btnSetting;
	
	/**
	 * These are the popup list labels. Position 0 shares and position 1 rates in onItemClick, so
	 * changing the order changes which action runs.
	 */
	String []arr = {"Share with Friend","Rate Us"};

	CheckBox chkCapsOnOff, chkPreviewOnOff, chkVibrateOnOff, chkSoundOnOff,
	chkSuggestionOnOff;
	SeekBar soundVolume;
	SharedPreferences prefs;

	/**
	 * These swatch views show the current key text colour and preview text colour through their
	 * GradientDrawable backgrounds.
	 */
	View textColorview, previewTextColorview;

	/**
	 * Color picked in the color picker dialog.
	 */
	int color = 0xFFFFFF00;

	// default portrait keyboard height
	int defaultKeyboardHeight = 0;

	// default landscape keyboard height
	int defaultKeyboardHeightland = 0;

	
	
	boolean openHomeOnBack = false;

	// seekbar for portrait
	SeekBar heightSeeker;
	// seekbar for landscape
	SeekBar landheightSeeker;

	SeekBar suggestionTextSize;
	
	int landscapeKeyboardHeight = 0;
	
	/**
	 * This is the full display height in pixels. Height steps 0, 2, 3 and 4 are worked out from
	 * it.
	 */
	int screenHeight = 0;
	
	FbAdsManage fbAdsManage;
	/**
	 * The handler is built on the thread that creates the activity, so the delayed ad runnable is
	 * posted to that thread's looper.
	 */
	private final Handler handler = new Handler();


	@Override
	protected void onPause()
	{
		super.onPause();

	}

	@Override
	public void onBackPressed()
	{
		// openHomeOnBack comes from the "backflg" extra. When it is true, going back also opens
		// FirstActivity in a new task before this screen finishes.
		if (openHomeOnBack)
		{
			Intent i = new Intent(getApplicationContext(), FirstActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_setting);
		
		Display display = ((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// The metrics follow the current orientation. For example, on a 1080 x 1920 portrait
		// display the default portrait height is 640 and the default landscape height is 540.
		defaultKeyboardHeight = outMetrics.heightPixels / 3 ;
		
		defaultKeyboardHeightland = outMetrics.widthPixels / 2 ;
		landscapeKeyboardHeight = outMetrics.widthPixels;
	
		screenHeight = outMetrics.heightPixels;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();

		// The launching intent must carry extras. If the "backflg" key is absent, it reads as
		// false.
		Bundle extras = getIntent().getExtras();
		openHomeOnBack = extras.getBoolean("backflg");
		// This assigns the checkbox, seek bar and button fields that the listeners below use. It
		// sets the checkboxes before any listener is attached, so restoring the state writes
		// nothing back.
		bindSwitches();
		
		bindSlidersAndColors();
		// show ad after a delay
		fbAdsManage = new FbAdsManage();
		// The ad is shown 3000 ms after creation. onDestroy cancels it and releases it.
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				fbAdsManage.showFbAdschangesetting();
			}
		}, 3000);

		// The banner ad is requested once, when the screen is created.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Each checkbox listener saves its key and copies the value into KeyboardConstant, so code
		// that reads the static field sees the change without reading prefs again.
		chkSuggestionOnOff
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						edit.putBoolean("suggestionEnable", isChecked);
						edit.commit();
						KeyboardConstant.isSuggestionView = isChecked;
					}
				});

		chkSoundOnOff
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						edit.putBoolean("soundEnable", isChecked);
						edit.commit();
						KeyboardConstant.isSoundOn = isChecked;
					}
				});

		chkVibrateOnOff
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						edit.putBoolean("vibEnable", isChecked);
						edit.commit();
						KeyboardConstant.isVibrateOn = isChecked;
					}
				});

		chkPreviewOnOff
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						edit.putBoolean("prevEnable", isChecked);
						edit.commit();
						KeyboardConstant.isPreviewEnabled = isChecked;
					}
				});

		chkCapsOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				edit.putBoolean("capsEnable", isChecked);
				edit.commit();
				KeyboardConstant.isCapsOn = isChecked;
			}
		});

		soundVolume
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// Progress runs from 0 to 100 (see setMax in bindSwitches). Casting to float
				// before dividing avoids integer division, so 75 gives a volume of 0.75 instead of
				// 0.
				KeyboardConstant.progress = soundVolume.getProgress();
				float soundvolume = KeyboardConstant.mFxVolume = (float) KeyboardConstant.progress / 100;
				// The raw step is saved next to the float volume so bindSwitches can put the
				// slider back from KeyboardConstant.progress.
				edit.putInt("progress", KeyboardConstant.progress);
				edit.putFloat("soundLevel", soundvolume);
				edit.commit();
			
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
			{
				
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				onBackPressed();
				
			}
		});
	btnSetting.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// The popup is anchored below btnSetting.
					openPopupMenu(getApplicationContext(), btnSetting);
					
				}
			});


	heightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
	{

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
			{

			int selectedval=heightSeeker.getProgress();

			// setMax(4) keeps the progress between 0 and 4, so the default case only catches
			// values outside that range. Step 1 is a third of the screen. Steps 2 to 4 subtract a
			// DpToPx margin for 350, 280 or 240 from the screen height. Step 0 takes (screenHeight
			// - DpToPx(140)) / 2.5, cut to an int. For example, with a screen height of 1920 and
			// DpToPx(140) = 420, it gives 600.
			switch (selectedval) {
			case 0:
				KeyboardConstant.DynamicKeyboardHeight = (int) ((screenHeight-KeyboardConstant.DpToPx(getApplicationContext(), 140))/2.5);
				break;
			case 1:
				KeyboardConstant.DynamicKeyboardHeight =  defaultKeyboardHeight;
				break;
			case 2:
				KeyboardConstant.DynamicKeyboardHeight = screenHeight-KeyboardConstant.DpToPx(getApplicationContext(), 350);
				break;
			case 3:
				KeyboardConstant.DynamicKeyboardHeight = screenHeight-KeyboardConstant.DpToPx(getApplicationContext(), 280);
				break;
			case 4:
				KeyboardConstant.DynamicKeyboardHeight = screenHeight-KeyboardConstant.DpToPx(getApplicationContext(), 240);
				break;

			default:
				KeyboardConstant.DynamicKeyboardHeight = defaultKeyboardHeight;
				break;
			}
			// The step is stored alongside the pixel height so bindSlidersAndColors can put the slider
			// back where it was.
			KeyboardConstant.progressDefault=selectedval;
			edit.putInt("keyboardHeight", KeyboardConstant.DynamicKeyboardHeight);
			edit.putInt("progressDefault", selectedval);
			edit.commit();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser)
		{
		

		}
	});
	btnBack = (ImageButton) findViewById(R.id.BackButton);
	btnBack.setOnClickListener(new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			onBackPressed();

		}
	});


	landheightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
	{

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser)
		{

		}
	});
	
	
	// suggestion text size

	suggestionTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                    // The slider runs from 0 to 9 (setMax(9)), so the stored size is 10 to 19. A
                    // progress of 4 saves 14.
                    KeyboardConstant.suggestiontextsize=suggestionTextSize.getProgress()+10;
                    
                    // The value is written under this exact key, so any code that reads it back
                    // must use the same spelling.
                    edit.putInt("suggetiontextsize", KeyboardConstant.suggestiontextsize);
                    edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                            boolean fromUser)
            {
                   

            }
    });

	}

	
	
	/**
	 * The popup layout is inflated with arr as a list and shown as a focusable PopupWindow below
	 * btnSetting, offset by the popup_x and popup_y dimensions. Clicking an item runs its action
	 * and then closes the popup.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(Context context, ImageButton b) {
		
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		View layout = inflater.inflate(R.layout.content__popup, null);
		ListView ll=(ListView)layout. findViewById(R.id.listView1);
		ll.setAdapter(new ArrayAdapter<String>(getApplicationContext(),R.layout.content_listitems, R.id.textdata,arr));
	    final PopupWindow mDropdown = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// Giving the focusable popup a non-null background lets a touch outside it or the back key
		// close it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(btnSetting,(int)getResources().getDimension(R.dimen.popup_x), (int)getResources().getDimension(R.dimen.popup_y));
		
		 
		 
		
		ll.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
	        	
	        	@Override
	        	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        	{
	        		// Only positions 0 and 1 have actions, which matches the two entries in arr.
	        		switch (position)
	        		{	
	        		case 0:
	        		// Any failure to start the share chooser is swallowed. The popup is closed
	        		// either way.
	        		try
	        		  {
	        					Intent i = new Intent(Intent.ACTION_SEND);
	        					i.setType("text/plain");
	        					i.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
	        					String sAux = "\nLet me recommend you this application\n\n";
	        					sAux += "https://play.google.com/store/apps/details?id=" +  context.getPackageName() + " \n\n";
	        					i.putExtra(Intent.EXTRA_TEXT, sAux);
	        					startActivity(Intent.createChooser(i, "Choose one"));
	        		}
	        		  catch(Exception e)
	        		{
	        			
	        		}
	        	      mDropdown.dismiss();
	        		  break;
	        		case 1 :
	        			
	        		// The market: scheme is tried first. If no app handles it,
	        		// ActivityNotFoundException falls back to the web store URL, and that second
	        		// start is not guarded.
	        		try
	        		{
	        		    startActivity(new Intent(Intent.ACTION_VIEW, Uri
	        						.parse("market://details?id=" + context.getPackageName())));

	        		}
	        		catch (ActivityNotFoundException anfe)
	        		{
	        			startActivity(new Intent(
	        					Intent.ACTION_VIEW,
	        					Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
	        		}
	        		mDropdown.dismiss();
	        		break;
	        		
	        		}}});
	     }
		
	/**
	 * Finds the header buttons, the checkboxes and the volume slider, then sets them from the
	 * KeyboardConstant flags.
	 */
	private void bindSwitches()
	{
		btnBack = (ImageButton) findViewById(R.id.BackButton);
		btnSetting=(ImageButton)findViewById(R.id.btnkeyboardSetting);
		chkCapsOnOff = (CheckBox) findViewById(R.id.checkBox1);
		chkPreviewOnOff = (CheckBox) findViewById(R.id.checkBox2);
		chkVibrateOnOff = (CheckBox) findViewById(R.id.checkBox3);
		chkSoundOnOff = (CheckBox) findViewById(R.id.checkBox4);
		chkSuggestionOnOff = (CheckBox) findViewById(R.id.checkBox5);
		soundVolume = (SeekBar) findViewById(R.id.seekBar1);
		if (KeyboardConstant.isSuggestionView)
		{
			chkSuggestionOnOff.setChecked(true);
		}
		else
		{
			chkSuggestionOnOff.setChecked(false);
		}

		if (KeyboardConstant.isSoundOn)
		{
			chkSoundOnOff.setChecked(true);
		}
		else
		{
			chkSoundOnOff.setChecked(false);
		}
		if (KeyboardConstant.isVibrateOn)
		{
			chkVibrateOnOff.setChecked(true);
		}
		else
		{
			chkVibrateOnOff.setChecked(false);
		}
		if (KeyboardConstant.isPreviewEnabled)
		{

			chkPreviewOnOff.setChecked(true);
		}
		else
		{
			chkPreviewOnOff.setChecked(false);
		}
		if (KeyboardConstant.isCapsOn)
		{
			chkCapsOnOff.setChecked(true);
		}
		else
		{
			chkCapsOnOff.setChecked(false);
		}

		

        // The range 0 to 100 matches the division by 100 in the volume listener, so full scale
        // gives a volume of 1.0.
        soundVolume.setMax(100);
		soundVolume.setProgress(KeyboardConstant.progress);
		
	}
	
	/**
	 * Finds the height and text-size sliders and sets their positions from KeyboardConstant. It
	 * also fills the two swatches with the selected theme's colours and wires the buttons that
	 * open the picker.
	 */
	private void bindSlidersAndColors()
	{

		heightSeeker = (SeekBar) findViewById(R.id.seekBarHeight);
		heightSeeker.setMax(4);

		// A height of -1 means none has been chosen yet. It is replaced with a third of the
		// screen, and the slider is put on step 1 to match.
		if (KeyboardConstant.DynamicKeyboardHeight == -1)
		{
			KeyboardConstant.DynamicKeyboardHeight = defaultKeyboardHeight;
			heightSeeker.setProgress(1);
		}
		
		else
			heightSeeker.setProgress(KeyboardConstant.progressDefault);
		
		landheightSeeker = (SeekBar) findViewById(R.id.seekBarLandHeight);
		landheightSeeker.setMax(4);
		// If no landscape height is set, it takes half the display width and the slider is put on
		// step 2.
		if (KeyboardConstant.DynamicKeyboardHeightLandScape == -1)
		{
			KeyboardConstant.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
			landheightSeeker.setProgress(2);
		}
		else 
			landheightSeeker.setProgress(KeyboardConstant.progressDefaultLand);
   

		suggestionTextSize=(SeekBar)findViewById(R.id.seekBarTextSize);
		suggestionTextSize.setMax(9);
	
		// This reverses the +10 from the listener. A stored 14 gives progress 4, but only values
		// from 10 to 19 come back exactly.
		suggestionTextSize.setProgress(KeyboardConstant.suggestiontextsize % 10);

		
		textColorview = findViewById(R.id.textColorview);

		previewTextColorview = findViewById(R.id.previewColorview);

		
		
		// The cast needs roundrect to be a shape drawable. Each colour string must be one
		// Color.parseColor accepts, such as "#rrggbb", or it throws IllegalArgumentException.
		textColorview.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable texttv = (GradientDrawable)textColorview.getBackground();
		texttv.setColor(Color.parseColor(KeyboardConstant.tmpthemeTextColor[KeyboardConstant.selectedThemeNo]));

		previewTextColorview.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable previewtv = (GradientDrawable)previewTextColorview.getBackground();
		previewtv.setColor(Color.parseColor(KeyboardConstant.tmppreviewTextColor[KeyboardConstant.selectedThemeNo]));	

		ImageButton textColor = (ImageButton) findViewById(R.id.textColorBtn);
		textColor.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			 // The starting colour for the picker comes from themeTextColor for the selected
			 // theme. It is parked in the shared color field, which openDialog reads.
			 color = Color.parseColor(KeyboardConstant.themeTextColor[KeyboardConstant.selectedThemeNo]);
				 openDialog(false,true);

			}
		});

		ImageButton preTextColor = (ImageButton) findViewById(R.id.ChngePreviewColorBtn);
		preTextColor.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				 color = Color.parseColor(KeyboardConstant.previewTextColor[KeyboardConstant.selectedThemeNo]);
				 openDialog(false,false);
			}
		});

		

	}


/**
 * Opens the colour wheel. keyTextColor chooses the target: true sets the key text colour, false sets
 * the preview text colour.
 */
void openDialog(boolean supportsAlpha,boolean keyTextColor) {
	
	
	    // Builds a flower-style wheel with density 12. onColorSelected does nothing, so only the
	    // OK button applies a colour, and cancel leaves everything as it was.
	    ColorPickerDialogBuilder
        .with(KeyboardSettingActivity.this)
        .setTitle("Choose color")
        .initialColor(color)
        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
        .density(12)
        .setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
               
          }
           
        })
        .setPositiveButton("ok", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectcolor, Integer[] allColors) {
               Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
               // color must be set before displayColor, because displayColor reads the field and
               // not the argument.
               color = selectcolor;
               displayColor(keyTextColor);
            }
        })
        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        })
        .build()
        .show();
           
	}
	
	void displayColor(boolean keyTextColor)
	{
		// Convert the color to a "#rrggbb" string and save it for the current theme.
		
		if(keyTextColor){
			
			// "%08x" prints the int as eight hex digits, and the last six are kept, so alpha is
			// dropped. For example, 0xFF336699 becomes "ff336699" and then "#336699".
			String result = String.format("Current color: %08x", color);
			
			String key = "#"+result.substring(result.length() - 6,
					result.length());
			KeyboardConstant.tmpthemeTextColor[KeyboardConstant.selectedThemeNo] = key;
			StringBuilder buff=new StringBuilder();
			
			// Every theme's entry is joined with a trailing comma, for example "#ffffff,#336699,".
			// This keeps the other themes' colours in the saved string, and readers have to split
			// on commas.
			for (String str : KeyboardConstant.tmpthemeTextColor)
			{
				buff.append(str).append(",");
			}
			// Only the key text branch sets the isTextColorSet flag.
			edit.putBoolean("isTextColorSet", true);
			KeyboardConstant.isTextColorSet = true;
			
			edit.putString("textcolor", buff.toString());
			edit.commit();
			GradientDrawable texttv = (GradientDrawable)textColorview.getBackground();
			texttv.setColor(Color.parseColor(KeyboardConstant.tmpthemeTextColor[KeyboardConstant.selectedThemeNo]));

		}
		else
		{
			String result = String.format("Current color: %08x", color);
			
			String key = "#"+result.substring(result.length() - 6,
					result.length());
			KeyboardConstant.tmppreviewTextColor[KeyboardConstant.selectedThemeNo] = key;
			StringBuilder buff=new StringBuilder();
			
			for (String str : KeyboardConstant.tmppreviewTextColor)
			{
				buff.append(str).append(",");
			}
			edit.putString("previewtextcolor", buff.toString());
			edit.commit();
			// The swatch is repainted from the array so it shows the value that was just saved.
			GradientDrawable texttv = (GradientDrawable)previewTextColorview.getBackground();
			texttv.setColor(Color.parseColor(KeyboardConstant.tmppreviewTextColor[KeyboardConstant.selectedThemeNo]));
		}

	}

	

	@Override
    protected void onDestroy()
    {
		// Cancels and releases the delayed ad before the activity is torn down.
		handler.removeCallbacksAndMessages(null);
		// fbAdsManage is created in onCreate, so this call depends on onCreate having run.
		fbAdsManage.destroy_fbchangesettingad();
        super.onDestroy();
    }
	
}
