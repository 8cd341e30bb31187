/*
 * Lists every image in the assets background folder as a selectable keyboard theme and highlights
 * the one whose index equals KeyboardConstant.selectedThemeNo. Thumbnails load asynchronously
 * through Universal Image Loader, which onCreate configures by calling initImageLoader before the
 * list is built. Tapping a tile calls saveTheme to queue the theme number and default colours on
 * the shared editor. The background is then copied into keyboard_image.png by setDefaultPhoto,
 * straight away if savephoto is false or after the user confirms if it is true. Every branch
 * commits the editor, returns the index as "selected" with RESULT_OK and finishes. A popup opened
 * from the preview button offers sharing and rating.
 */
package com.design.urdu.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Serves as its own list click listener, so onItemClick below receives taps on theme tiles.
 */
public class KeypadShowingTheme extends Activity implements AdapterView.OnItemClickListener
{
	Button Themes;
	ListView listView;
	ImageButton preview;
	/**
	 * Chosen once per onCreate from the width tier; padding is applied above and below each list
	 * row by the adapter.
	 */
	int pad, padding, height;
	String[] names;
	String[] themenames;
	/**
	 * A single Editor shared by onItemClick and both dialog callbacks; values queued by saveTheme
	 * are only written when one of those paths calls commit.
	 */
	SharedPreferences.Editor edit;
	SharedPreferences prefs;
	/**
	 * One assets URI per file in the background folder, in listing order; the adapter's positions
	 * index into it.
	 */
	ArrayList<String> gridArray = new ArrayList<String>();
	ArrayList<String> themeArray = new ArrayList<String>();
	DisplayImageOptions options;
	/**
	 * Popup labels; their order must match the switch in openPopupMenu, where 0 shares and 1
	 * rates.
	 */
	String[] arr = { "Share With friends", "Rate Us" };

	boolean openHomeOnBack;

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{

		// When the flag is set, FirstActivity is started first and super then finishes this
		// activity, so the user lands there.
		if (openHomeOnBack == true)
		{
			startActivity(new Intent(getApplicationContext(), FirstActivity.class));
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_applytheme);
		// The launching intent must carry extras, since getBoolean is called on the bundle; a
		// missing "flgbool" key reads as false.
		Bundle bundle = getIntent().getExtras();
		// openHomeOnBack decides whether FirstActivity is started when back is pressed, before this
		// activity closes.
		openHomeOnBack = bundle.getBoolean("flgbool");

		// Three tiers by KeyboardConstant.w: below 480, below 700, and 700 or more. For
		// example, 600 gives padding 7, pad 5 and height 290. padding is the vertical padding of
		// every list row.
		if (KeyboardConstant.w < 480)
		{
			padding = 5;
			pad = 5;
			height = 197;
		}
		else if (KeyboardConstant.w < 700)
		{
			padding = 7;
			pad = 5;
			height = 290;
		}
		else
		{
			padding = 12;
			pad = 6;
			height = 430;
		}

		ImageButton back = (ImageButton) findViewById(R.id.BackButton);
		back.setOnClickListener(new BackButtonListener());
		// Preferences come from the default shared preferences file, the same one saveTheme writes
		// into through edit.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();

		KeypadShowingTheme.initImageLoader(getApplicationContext());
		// Resource id 0 shows no placeholder while loading, and empty URIs and failed loads get
		// fixed colour drawables. Images are cached in memory and on disk, and RGB_565 decodes at
		// 2 bytes per pixel with no alpha.
		options = new DisplayImageOptions.Builder().showImageOnLoading(0)
		.showImageForEmptyUri(new ColorDrawable(0xFF00FF00))
		.showImageOnFail(new ColorDrawable(0xFF000000))
		.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		try
		{
			names = listAssets("background");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		for (String s : names)
		{
			gridArray.add("assets://background/" + s);
		}
		try
		{
			themenames = listAssets("background");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		for (String s1 : themenames)
		{
			themeArray.add("assets://background/" + s1);
		}
		listView = (ListView) findViewById(R.id.listView1);
		// The adapter reads gridArray, so it has to be filled before this line.
		listView.setAdapter(new CustomAdapter());
		listView.setOnItemClickListener(KeypadShowingTheme.this);

		preview = (ImageButton) findViewById(R.id.btnpreview);

		preview.setOnClickListener(new PreviewButtonListener());
	}

	/**
	 * Calls finish directly rather than onBackPressed, so FirstActivity is not opened here even
	 * when openHomeOnBack is set.
	 */
	class BackButtonListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			finish();
		}
	}

	/**
	 * convertView is ignored, so every getView call builds a new view tree.
	 */
	class CustomAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return gridArray.size();
		}

		@Override
		public Object getItem(int position)
		{
			return gridArray.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2)
		{
			// Nesting: row, then infoKeyParent at keyboard_height, then border with the theme_box
			// background and side margins, then keyparent holding the images.
			LinearLayout row = new LinearLayout(getApplicationContext());
			row.setPadding(0, padding, 0, padding);
			RelativeLayout keyparent = new RelativeLayout(getApplicationContext());
			RelativeLayout border = new RelativeLayout(getApplicationContext());
			RelativeLayout infoKeyParent = new RelativeLayout(getApplicationContext());
			infoKeyParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources()
					.getDimension(R.dimen.keyboard_height)));
			border.setBackgroundResource(R.drawable.theme_box);
			keyparent.setGravity(Gravity.CENTER);
			ImageView thumbnail = new ImageView(getApplicationContext());
			ImageView tmpImage = new ImageView(getApplicationContext());
			thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
			tmpImage.setScaleType(ImageView.ScaleType.FIT_XY);

			RelativeLayout.LayoutParams keyparentlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources()
					.getDimension(R.dimen.keyboard_height));
			RelativeLayout.LayoutParams borderlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			// The 1-pixel margins leave a thin strip of border's background visible around the
			// image as an outline.
			keyparentlayout.setMargins(1, 1, 1, 1);
			borderlayout.setMargins((int) getResources().getDimension(R.dimen.preview_left_right_margin), 0,
					(int) getResources().getDimension(R.dimen.preview_left_right_margin), 0);

			keyparent.setLayoutParams(keyparentlayout);
			border.setLayoutParams(borderlayout);

			thumbnail.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			tmpImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
			// Loading is asynchronous and only fills thumbnail; tmpImage is left empty beneath it.
			ImageLoader.getInstance()
					.displayImage(gridArray.get(position), thumbnail, options, new FadeInImageListener());
			ImageView arrow = new ImageView(getApplicationContext());
			arrow.setBackgroundResource(R.drawable.select_arrow);
			RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			arrowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			arrow.setLayoutParams(arrowParams);
			RelativeLayout overlay = new RelativeLayout(getApplicationContext());
			RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			overlay.setBackgroundColor(Color.parseColor("#66000000"));
			overlay.setLayoutParams(overlayParams);

			keyparent.addView(tmpImage);
			keyparent.addView(thumbnail);
			// Only the tile for the saved theme gets the tinted overlay and centred arrow. They
			// are added after thumbnail, so they draw above it.
			if (position == KeyboardConstant.selectedThemeNo)
			{
				keyparent.addView(overlay);
				keyparent.addView(arrow);
			}
			border.addView(keyparent);
			infoKeyParent.addView(border);
			row.addView(infoKeyParent);
			return row;
		}
		/**
		 * Fades the thumbnail in once its bitmap arrives; the cancelled, failed and started
		 * callbacks do nothing.
		 */
		private class FadeInImageListener implements ImageLoadingListener
		{

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				Animation anim = AnimationUtils.loadAnimation(KeypadShowingTheme.this, android.R.anim.fade_in);
				view.setAnimation(anim);
				anim.start();

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{

			}

			@Override
			public void onLoadingStarted(String imageUri, View view)
			{

			}

		}

	}

	/**
	 * Shows a focusable popup listing arr as a dropdown under btn, offset by the popup_x and
	 * popup_y dimensions. Selecting an item starts the matching intent and dismisses the popup.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn)
	{
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.content__popup, null);

		ListView LV = (ListView) popupView.findViewById(R.id.listView1);
		ArrayAdapter<String> LVAdapter = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.content_listitems, R.id.textdata, arr);
		LV.setAdapter(LVAdapter);

		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);

		popupWindow.showAsDropDown(btn, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

		LV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				switch (position)
				{
					case 0:
						try
						{
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
							sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
							// Any exception from the chooser is swallowed, and the popup is
							// dismissed in either case.
							startActivity(Intent.createChooser(sendIntent, "Choose one"));
						}
						catch (Exception e)
						{

						}
						popupWindow.dismiss();
						break;

					case 1:
						try
						{
							// The market: URI needs an installed store app. Without one,
							// ActivityNotFoundException switches to the web page for the same
							// package id.
							Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
							startActivity(rateApp);
						}
						catch (ActivityNotFoundException anfe)
						{
							Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
							startActivity(rateUs);
						}
						popupWindow.dismiss();
						break;
				}

			}
		});

	}

	/**
	 * Opens the market page for appId, with no web fallback if no activity handles the URI.
	 */
	private void openStorePage (String appId)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + appId));
		startActivity(intent);
	}

	/**
	 * Returns the file names directly under dirPath in assets, without the folder prefix.
	 */
	private String[] listAssets (String dirPath) throws IOException
	{
		return getAssets().list(dirPath);
	}

	/**
	 * Sets worker thread priority two below normal and keeps one cached size per image in memory.
	 * Disk cache files are named by MD5, and LIFO order loads the most recently requested images,
	 * usually rows just scrolled into view, first.
	 */
	public static void initImageLoader (Context context)
	{
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(
				Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	class PreviewButtonListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			openPopupMenu(KeypadShowingTheme.this, preview);
		}
	}

	/**
	 * Order matters here: saveTheme queues the theme first, so whichever branch commits below also
	 * writes theme_no and the colour strings.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id)
	{
		saveTheme(edit, position);

		// With no custom photo saved, the theme background is written immediately; the true case
		// defers it to the dialog.
		if (KeyboardConstant.savephoto == false)
		{
			setDefaultPhoto(this, position);
		}

		if (KeyboardConstant.savephoto == true)
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			// Not cancelable, so the dialog closes only through Yes or No, and each of them
			// finishes the activity.
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Yes replaces the custom photo with the theme's background and clears the
					// flag both in memory and in preferences.
					setDefaultPhoto(KeypadShowingTheme.this, position);
					KeyboardConstant.savephoto = false;
					edit.putBoolean("savephoto", KeyboardConstant.savephoto);
					edit.commit();
					Intent returnIntent = new Intent();
					returnIntent.putExtra("selected", position);
					setResult(RESULT_OK, returnIntent);
					finish();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// No keeps savephoto true, so the custom photo stays in use, while the new
					// theme number and colours are still committed.
					edit.putBoolean("savephoto", true);
					edit.commit();
					Intent returnIntent = new Intent();
					returnIntent.putExtra("selected", position);
					setResult(RESULT_OK, returnIntent);
					finish();

				}
			}).show();
		}
		else
		{
			// This is the false case, where setDefaultPhoto has already run above.
			edit.putBoolean("savephoto", false);
			edit.commit();
			Intent returnIntent = new Intent();
			returnIntent.putExtra("selected", position);
			setResult(RESULT_OK, returnIntent);
			finish();
		}

	}

	/**
	 * Queues the theme number and that theme's default colours on edit, for the caller to commit,
	 * and puts them in KeyboardConstant. DesignFragTheme applies its themes through this too.
	 */
	public static void saveTheme(SharedPreferences.Editor edit, int position)
	{
		edit.putInt("theme_no", position);
		KeyboardConstant.selectedThemeNo = position;
		// clone gives tmp arrays of their own, so later changes to the tmp colours leave the theme
		// defaults alone.
		KeyboardConstant.tmpthemeTextColor = KeyboardConstant.themeTextColor.clone();
		KeyboardConstant.tmppreviewTextColor = KeyboardConstant.previewTextColor.clone();
		try
		{
			StringBuilder textColors = new StringBuilder();
			for (String color : KeyboardConstant.tmpthemeTextColor)
			{
				// Every entry is followed by a comma, so {"a","b"} is stored as "a,b," with a
				// trailing separator.
				textColors.append(color + ",");
			}
			edit.putString("textcolor", textColors.toString());

			StringBuilder previewColors = new StringBuilder();
			for (String previewColor : KeyboardConstant.tmppreviewTextColor)
			{
				previewColors.append(previewColor + ",");
			}
			edit.putString("previewtextcolor", previewColors.toString());

		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Decodes background asset number position, scales it to w by keyboard_height and
	 * overwrites keyboard_image.png in internal storage. IOException only shows a toast, which
	 * leaves any previous file in place.
	 */
	public static void setDefaultPhoto (Context context, int position)
	{
		File file = new File(context.getFilesDir() + "/" + "keyboard_image.png");

		try
		{
			// position indexes the same listing the list was built from, so it must lie within
			// that listing's bounds.
			String asset = "background/" + context.getAssets().list("background")[position];
			InputStream in = context.getAssets().open(asset);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image bounds and allocates no pixels, so inSampleSize
			// can be chosen before the real decode. The real decode opens a fresh stream because a
			// decoded stream is consumed.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
			in.close();

			// The sample size is worked out from the bounds read above and the target of w by
			// keyboard_height, which cuts decode memory for large sources.
			options.inSampleSize = KeyboardConstant.calculateInSampleSize(options, KeyboardConstant.w,
					(int) context.getResources().getDimension(R.dimen.keyboard_height));
			options.inJustDecodeBounds = false;

			in = context.getAssets().open(asset);
			Bitmap image = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
			in.close();
			// The result is exactly w by keyboard_height whatever the source aspect ratio.
			// With filter false, scaling uses nearest-neighbour sampling.
			Bitmap tmp = Bitmap.createScaledBitmap(image, KeyboardConstant.w, (int) context.getResources()
					.getDimension(R.dimen.keyboard_height), false);
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			tmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		catch (IOException e)
		{
			Toast.makeText(context, "Exception", 5000).show();
		}

	}
}
