/*
 * Lets the user position a photo read from FirstActivity.mFileTemp and crop it to a
 * keyboard-shaped band. The ImageView can be dragged, pinch-scaled and rotated, and
 * MatrixTouchListener keeps the gesture state in the activity's fields. Behind it, onCreate paints
 * a backdrop with a transparent, black-bordered band. Save copies what the ImageView shows, cuts
 * out that band, and writes it as a PNG on a background task. After that the task sets the
 * "savephoto" preference, returns RESULT_OK and finishes. A popup menu behind the preview button
 * offers sharing and rating.
 */
package com.design.urdu.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CropingImageActivity extends Activity implements View.OnClickListener {

    ImageButton moretheme;
    String[] arr = {"Share with friend" , "Rate Us"};
    LinearLayout rlContent;
    /**
     * Band through which the photo shows; set in onCreate and reused as pixel crop bounds on save.
     */
    RectF rect;
    RectF rect1;
    RectF rect2;
    ImageButton preview;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
            finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.content_cropping);

        Bitmap photo = BitmapFactory.decodeFile(FirstActivity.mFileTemp.getAbsolutePath());
        Log.i("iaming" , " img path  =  "+FirstActivity.mFileTemp.getAbsolutePath());
        ivBG = (ImageView) findViewById(R.id.imageView1);
        ivBG.setImageBitmap(photo);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();

        ivBG.setOnTouchListener(touch);

        // Height of the band; it is centred vertically, e.g. with a 1920px-tall bitmap and a 600px
        // keyboard it spans y 660 to 1260.
        int keyboardHeight = (int) getResources().getDimension(R.dimen.keyboard_height);

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        findViewById(R.id.BackButton).setOnClickListener(new BackClickListener());

        Bitmap bitmap = null;
        // When KeyboardConstant.w and h are both positive the overlay bitmap takes those
        // dimensions; otherwise, or if creating it throws, the screen size from the display
        // metrics is used.
        if(KeyboardConstant.w > 0 && KeyboardConstant.h>0) {
            try {
                bitmap = Bitmap.createBitmap(KeyboardConstant.w, KeyboardConstant.h, Bitmap.Config.ARGB_8888);
                rect = new RectF(0, (KeyboardConstant.h / 2) - (keyboardHeight / 2), KeyboardConstant.w,
                        (KeyboardConstant.h / 2) + (keyboardHeight / 2));
            }catch (Exception ex){
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                rect = new RectF( 0 , ( height/2 ) - ( keyboardHeight/2 ), width , (height/2 )+( keyboardHeight/2 ) );
            }
        }else{
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            rect = new RectF( 0 , ( height/2 ) - ( keyboardHeight/2 ), width , (height/2 )+( keyboardHeight/2 ) );
        }

        Canvas c = new Canvas(bitmap );

        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.main_bg);
        // The backdrop is stretched to the screen size even when the overlay bitmap was sized from
        // KeyboardConstant.w and h.
        Bitmap scaled = Bitmap.createScaledBitmap(background, width, height, false);
        c.drawBitmap( scaled, 0, 0, null);
        // clear the keyboard area
        Paint p = new Paint( Paint.ANTI_ALIAS_FLAG );
        p.setStyle( Paint.Style.FILL );
        // CLEAR erases the band's pixels to fully transparent, so the photo in the ImageView
        // beneath shows through the LinearLayout background.
        p.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.CLEAR ) );
        c.drawRect( rect, p );

        c.drawRoundRect( rect, 3, 3, p );

        // The transfer mode must be removed before the border is drawn, or the stroke would erase
        // pixels instead of painting black.
        p.setXfermode( null ); //remove xfer mode
        p.setStyle( Paint.Style.STROKE ); //draw black border
        p.setColor( Color.BLACK );
        p.setStrokeWidth(3);
        c.drawRect( rect, p );

        rlContent = (LinearLayout)findViewById(R.id.rl_content);
        rlContent.setBackgroundDrawable(new BitmapDrawable(bitmap));


        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        preview = (ImageButton)findViewById(R.id.btnpreview);
        preview.setOnClickListener(new PreviewClickListener());
    }



    /**
     * Builds a dropdown from arr anchored under the given button, offset by the popup_x and
     * popup_y dimensions; the item index picks the action.
     */
    @SuppressLint("NewApi")
	public void openPopupMenu(final Context context, final ImageButton anchor) 
    {
		 	LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View popupView = layoutInflater.inflate(R.layout.content__popup, null);
	        
	        ListView listPopup = (ListView) popupView.findViewById(R.id.listView1);
	        
	        ArrayAdapter<String > adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.content_listitems, R.id.textdata,  arr);  

	        listPopup.setAdapter(adapter);
	        
        final PopupWindow mDropdown  = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An empty BitmapDrawable background lets the focusable popup close on outside touches.
        mDropdown.setBackgroundDrawable(new BitmapDrawable());
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);


        mDropdown.showAsDropDown( anchor , (int) getResources().getDimension(R.dimen.popup_x),(int) getResources().getDimension(R.dimen.popup_y) );
        
        listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				
				switch (pos) {
				case 0:
					
					try
					{
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) );
						String shareMessage= "\nLet me recommend you this application\n\n";
						shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n";
						shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
						 startActivity(Intent.createChooser(shareIntent, "Choose one"));
					} catch(Exception e) { 
					}
					
					mDropdown.dismiss();
					break;
				case 1:
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
					}
					mDropdown.dismiss();
					break;

				default:
					break;
				}
				
				
			}
		});
        
    }



    /**
     * Gesture state shared between touch events: savedMatrix and start are captured when a gesture
     * begins, and each move rebuilds matrix from savedMatrix so changes never accumulate between
     * events.
     */
    float oldRotation = 0;
    float[] lastEvent = null;
    Matrix matrix = new Matrix();
    PointF mid = new PointF(); 
    /**
     * Mode markers only need to be distinct; the values themselves carry no meaning.
     */
    int DRAG = 6 ;
    int NONE = 5;
    int ZOOM = 7;
     
    int mode = DRAG;
    float newRot = 0;
    float oldDist = 1f;
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();

    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    ImageView ivBG;

    public View.OnTouchListener touch = new MatrixTouchListener();


    /**
     * Euclidean distance between the first two pointers; callers must ensure the event has at
     * least two.
     */
    public static float spacing(MotionEvent event)
    {
                float x = event.getX(0) - event.getX(1);
             float y = event.getY(0) - event.getY(1);
            return (float)Math.sqrt(x * x + y * y);
        }
 
        public static void midPoint(PointF point, MotionEvent event)
        {
                float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0.
     */
    public static float rotation(MotionEvent event)
    {
         double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            double radians = Math.atan2(delta_y, delta_x);
            return (float)Math.toDegrees(radians);
        }    

    class MatrixTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent rawEvent) {
            ImageView view = (ImageView) v;
            switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    start.set(rawEvent.getX(), rawEvent.getY());
                    mode = DRAG;
                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    {
                    	// Distance, midpoint and angle at the moment the second finger lands are
                    	// the baseline for the scale and rotation that follow.
                    	oldDist = spacing(rawEvent);	
	                    savedMatrix.set(matrix);
	                    midPoint(mid, rawEvent);
	                    mode = ZOOM;
	               
	                    lastEvent = new float[4];
	                    lastEvent[0] = rawEvent.getX(0);
	                    lastEvent[1] = rawEvent.getX(1);
	                    lastEvent[2] = rawEvent.getY(0);
	                    lastEvent[3] = rawEvent.getY(1);
	                    oldRotation = rotation(rawEvent);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                	mode = NONE;
                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_UP :
                    mode=NONE;
		                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Two-finger moves scale around the starting midpoint and rotate around the
                    // view centre, e.g. fingers spreading from 200px to 300px apart scale by 1.5,
                    // and an angle going from 30 to 45 degrees rotates by 15.
                    if (mode == ZOOM && rawEvent.getPointerCount() == 2)
                    {
                    	
                            float newDist = spacing(rawEvent);
                            matrix.set(savedMatrix);

                            	// Scaling is skipped when the fingers are 10px or closer, which
                            	// keeps the ratio away from tiny or zero distances.
                            	if( newDist > 10f )
	                            {
	                            	float scale = (newDist / oldDist);
	                            	matrix.postScale(scale, scale, mid.x, mid.y);
	                            }
                            if (lastEvent != null ) {
                                newRot = rotation(rawEvent);
                                matrix.postRotate((newRot - oldRotation),
                                        view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                                // Breaking here keeps the two-finger result from being overwritten
                                // by the drag translation below.
                                break;
                            }
                    }
                    // otherwise move the image with the finger, unless a finger has been lifted
                    if (mode == NONE) break;
                    matrix.set(savedMatrix);
                    matrix.postTranslate(rawEvent.getX() - start.x, rawEvent.getY() - start.y);
                    break;
                 
            }

            // Applied after every event, including down and up, so the view always shows the
            // current matrix.
            view.setImageMatrix(matrix);
            return true;
        }
    }
    
    class BackClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
    	
    }
    
    class PreviewClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			openPopupMenu(CropingImageActivity.this , preview);
		}
    	
    }

     
    @SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
    	switch (v.getId()) {
        case R.id.save_btn:
            ivBG.setDrawingCacheEnabled(true);
		 
 
		// The cache is copied before drawing caching is turned off, because turning it off
		// releases that cache.
		Bitmap bitmap = Bitmap.createBitmap(ivBG.getDrawingCache());
		ivBG.setDrawingCacheEnabled(false);
		// Crops the band from the captured view in rect's pixel coordinates, taking its full width
		// and its height less 20dp as converted by KeyboardConstant.DpToPx.
		Bitmap bmp = Bitmap.createBitmap(bitmap , (int)rect.left , (int)rect.top , (int)(rect.right-rect.left) , (int)(rect.bottom-rect.top) - KeyboardConstant.DpToPx(getApplicationContext(), 20));


		// On newer platforms the task goes to the thread pool explicitly; older ones use plain
		// execute.
		if (KeyboardConstant.isUpHoneycomb) {
			new saveImage(bmp).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new saveImage(bmp).execute();
		}
            break;
        case R.id.cancel_btn:
            finish();
            break;
        default:
            break;
    }
    	
}


	/**
	 * Shows a non-cancelable progress dialog, writes bmp to the app's files directory, then
	 * reports success on the UI thread.
	 */
	class saveImage extends AsyncTask<Void, Void, Void>
         {
	 
        	ProgressDialog pd;
	Bitmap bmp;
	public saveImage(Bitmap bmp) 
        	{
	 this.bmp = bmp;
        	}
        
	@Override
        protected void onPreExecute() 
        	{
	pd = new ProgressDialog(CropingImageActivity.this);
	pd.setCancelable(false);
	pd.show();
        		super.onPreExecute();
        	}
        
	@Override
        	protected Void doInBackground(Void... params) 
        	{
        		{
        			// Always the same name, so each save overwrites the previous image.
        			File file = new File(	getFilesDir().getAbsolutePath() + "/keyboard_image.png" );
        			
       			try 
       			{ 
       				// The temporary source photo is deleted once it has been cropped.
       				if (FirstActivity.mFileTemp.exists()) {
       					FirstActivity.mFileTemp.delete();
       				}
       				 
       				FileOutputStream out = new FileOutputStream(file);							 
       			 
       				// PNG is lossless, so the quality argument of 100 has no effect.
       				bmp.compress( Bitmap.CompressFormat.PNG, 100, out);
				} catch (FileNotFoundException e) {
       			}
        		}
        		return null;
    	}
        	
        	@Override
        	protected void onPostExecute(Void result) 
        	{	
	pd.dismiss();
        		
        		// The persisted flag and the static KeyboardConstant.savephoto are both set, so
        		// the saved image is signalled in both places.
        		edit.putBoolean("savephoto", true );
        		edit.commit();
        		KeyboardConstant.savephoto = true;
	setResult(Activity.RESULT_OK);
        		finish(); 
	super.onPostExecute(result);
        	}
        
         }
    
    
    /**
     * Returns a copy of src drawn with the given alpha (0 fully transparent, 255 opaque) over a
     * cleared, fully transparent ARGB_8888 canvas.
     */
    public Bitmap makeTransparent(Bitmap src, int value) {
        Bitmap newBitmap = Bitmap.createBitmap(src.getWidth(), src
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawARGB(0,0,0,0);
   
        // Config paint
        final Paint paint = new Paint();
        paint.setAlpha(value);
        canvas.drawBitmap(src, 0, 0, paint);
        
        return newBitmap;
    }
   
}
