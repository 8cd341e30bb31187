/*
 * Exercises the photo background flow end to end. The home screen's Image button asks for storage
 * permission; once it is granted, a dialog sends the user to the camera (Yes) or the gallery (No).
 * The returned picture is turned upright from its EXIF orientation into FirstActivity.mFileTemp,
 * the crop screen is started with request code 7, and saving there writes keyboard_image.png. A
 * fake media provider answers gallery lookups. Red/blue JPEGs make rotation and panning visible by
 * colour, and a touch helper sends one- and two-finger gestures. Static fields on FirstActivity
 * and KeyboardConstant carry state from screen to screen.
 */
package com.design.urdu.keyboard.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Home → Image → camera or gallery → crop screen → keyboard_image.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBackgroundTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The media store, holding image 42 at path. */
	public static class Media extends ContentProvider {
		/**
		 * Path that the row for image 42 returns. The gallery test sets it before delivering
		 * results. It is static because Robolectric creates the provider instance itself.
		 */
		static String path;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			// Matches image 42 either by the last URI segment (the direct media URI) or by the
			// first selection argument. The documents URI ends in image:42, not /42, so it can
			// only match here through the argument. Any other id, such as 7, gives an empty
			// cursor.
			if (uri.getPath().endsWith("/42") || (args != null && args[0].equals("42"))) c.addRow(new Object[] { path });
			// The row holds one value, so a caller must ask for exactly one column or addRow
			// throws.
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		// Robolectric leaves the default input method unset, so one is put into secure settings
		// before the screens start.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
		KeyboardConstant.setStaticVariable(app);
	}

	/**
	 * Builds one MotionEvent from x,y pairs, with one pointer per pair and ids 0, 1 and so on,
	 * dispatches it, then idles the main looper. For example, (100,100,200,100) gives two
	 * pointers, with id 1 at (200,100). For POINTER_DOWN and POINTER_UP the callers shift the
	 * pointer index into the action themselves.
	 */
	private static void touch(View v, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0. The trailing arguments are meta state, button state, x and y
		// precision of 1, device id, edge flags, source and flags.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A picture red on its left half and blue on its right. */
	private static void picture(File f, int w, int h, String orientation) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Fills blue, then clips to the left half and paints it red, so after any rotation the red
		// side shows which way the picture turned.
		b.eraseColor(Color.BLUE);
		Canvas canvas = new Canvas(b);
		canvas.clipRect(0, 0, w / 2, h);
		canvas.drawColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The orientation tag is written into the saved JPEG afterwards. The pixels stay
		// unrotated, so only code that reads the tag turns them.
		ExifInterface exif = new ExifInterface(f.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
		exif.saveAttributes();
	}

	private static boolean isRed(int pixel) {
		// JPEG colours are not exact, so red is a loose range: strong red with weak blue.
		return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
	}

	private static ShadowActivity.IntentForResult started(ShadowActivity home, int code) {
		// Skips activities started with other request codes and returns null if none matches.
		ShadowActivity.IntentForResult next = home.getNextStartedActivityForResult();
		while (next != null && next.requestCode != code) next = home.getNextStartedActivityForResult();
		return next;
	}

	private FirstActivity homeWithImageDialog(boolean granted, int button) {
		// With the permission granted before setup, the Image tap goes straight to the
		// camera/gallery dialog. Without it, the tap requests the permission and shows no dialog.
		if (granted) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// A down and an up at the same point act as a tap on the layout.
		touch(home.findViewById(R.id.ImageLay), MotionEvent.ACTION_DOWN, 5, 5);
		touch(home.findViewById(R.id.ImageLay), MotionEvent.ACTION_UP, 5, 5);
		// btn_yes leads to the camera and btn_no to the gallery. The click is skipped when the
		// permission is not granted, because then no dialog is shown.
		if (granted) ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return home;
	}

	private void save(CropingImageActivity crop) throws Exception {
		crop.findViewById(R.id.save_btn).performClick();
		// Saving does not finish the screen at once. This polls up to 300 times at 10 ms, about 3
		// s, idling the main looper each time, and returns either way. A timeout shows up later as
		// a failed check on the file.
		for (int i = 0; i < 300 && !crop.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void cameraPhotoBecomesTheKeyboardBackground() throws Exception {
		// The first pass has no permission: the tap must request WRITE_EXTERNAL_STORAGE and show
		// no dialog.
		FirstActivity asking = homeWithImageDialog(false, 0);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
		assertNull(ShadowDialog.getLatestDialog());

		FirstActivity home = homeWithImageDialog(true, R.id.btn_yes);
		ShadowActivity.IntentForResult camera = started(shadowOf(home), FirstActivity.RESULT_FROM_PIP_CAMERA);
		// The camera is faked by writing a 200x100 picture tagged with a 90-degree turn to
		// mFileTemp before the result is delivered.
		picture(FirstActivity.mFileTemp, 200, 100, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Bitmap upright = BitmapFactory.decodeFile(FirstActivity.mFileTemp.getPath());
		// Turning 200x100 by 90 degrees gives 100 wide and 200 high. Pixel (50,20) lies in the top
		// half and (50,180) in the bottom half.
		assertEquals(100, upright.getWidth());
		assertTrue(isRed(upright.getPixel(50, 20))); // turned clockwise: the left half is on top
		assertFalse(isRed(upright.getPixel(50, 180)));

		// The upright photo goes to the crop screen under request code 7, and that screen is built
		// from the same intent.
		ShadowActivity.IntentForResult crop = started(shadowOf(home), 7);
		save(Robolectric.buildActivity(CropingImageActivity.class, crop.intent).setup().get());
		Bitmap band = BitmapFactory.decodeFile(new File(app.getFilesDir(), "keyboard_image.png").getPath());
		// The band is KeyboardConstant.w wide and DpToPx of 200 dp high.
		assertEquals(KeyboardConstant.w, band.getWidth());
		assertEquals(KeyboardConstant.DpToPx(app, 220 - 20), band.getHeight());
		assertTrue(KeyboardConstant.savephoto);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("savephoto", false));
		// Saving also deletes the temporary photo and sets savephoto both in memory and in
		// preferences.
		assertFalse(FirstActivity.mFileTemp.exists());
		// The toast appears only once the crop result comes back to the home screen.
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertEquals("Keyboard Background Set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryPictureIsFoundFromItsUri() throws Exception {
		Robolectric.setupContentProvider(Media.class, "media");
		FirstActivity home = homeWithImageDialog(true, R.id.btn_no);
		ShadowActivity.IntentForResult pick = started(shadowOf(home), FirstActivity.RESULT_FROM_PIP_GALLERY);
		File picked = new File(app.getCacheDir(), "picked.jpg");
		// With a 180-degree tag, turning upright puts the red left half on the right.
		picture(picked, 200, 100, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
		Media.path = picked.getPath();
		// Kept to show at the end that the picked file itself is not rewritten; the upright copy
		// goes to mFileTemp.
		long pickedSize = picked.length();
		// A direct media URI for 42, a documents URI for image:42, and a media URI for 7 that the
		// provider does not know.
		Uri[] uris = { Uri.parse("content://media/external/images/media/42"),
				DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:42"),
				Uri.parse("content://media/external/images/media/7") };
		for (Uri uri : uris) {
			// Deleting mFileTemp first means the decode below can only succeed on a copy made for
			// this URI.
			FirstActivity.mFileTemp.delete();
			shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
			// The crop screen is started for every URI, including 7, whose lookup finds no row.
			assertEquals(CropingImageActivity.class.getName(), started(shadowOf(home), 7).intent.getComponent().getClassName());
			if (uri != uris[2]) {
				Bitmap upright = BitmapFactory.decodeFile(FirstActivity.mFileTemp.getPath());
				assertFalse(isRed(upright.getPixel(20, 50))); // half turned: blue on the left
				assertTrue(isRed(upright.getPixel(180, 50)));
			}
		}
		// URI 7 comes last, so its failed lookup leaves the failure toast.
		assertEquals("Load Image failed.try again", ShadowToast.getTextOfLatestToast());
		assertEquals(pickedSize, picked.length());
	}

	@Test
	public void theCropFollowsDragPinchAndTurn() throws Exception {
		// A picture the size of the screen with orientation 1 (normal), so no turn is applied.
		FirstActivity.mFileTemp = new File(app.getFilesDir(), "photo.jpeg");
		picture(FirstActivity.mFileTemp, KeyboardConstant.w, KeyboardConstant.h, "1");
		// Built without an intent, the crop screen reads its photo from FirstActivity.mFileTemp.
		CropingImageActivity crop = Robolectric.buildActivity(CropingImageActivity.class).setup().get();
		ImageView photo = crop.findViewById(R.id.imageView1);
		// A one-finger drag of 200 pixels to the left, from x 300 to x 100.
		touch(photo, MotionEvent.ACTION_DOWN, 300, 200);
		touch(photo, MotionEvent.ACTION_MOVE, 100, 200);
		touch(photo, MotionEvent.ACTION_UP, 100, 200);
		save(crop);
		Bitmap band = BitmapFactory.decodeFile(new File(app.getFilesDir(), "keyboard_image.png").getPath());
		assertFalse(isRed(band.getPixel(10, 10))); // the blue half moved left under the band's start

		// getValues fills the 3x3 matrix row by row, so m[0] is scale times cos and m[3] is scale
		// times sin of the turn.
		float[] m = new float[9];
		touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
		// The second finger goes down at (200,100), with pointer index 1 shifted into the action.
		touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		// The fingers spread from 100 to 200 apart with no turn, so the scale doubles: m[0] = 2 x
		// cos 0 = 2.
		touch(photo, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		photo.getImageMatrix().getValues(m);
		assertEquals(2f, m[0], 1e-4f); // fingers twice as far apart
		// The fingers are now vertical and 100 apart. The scale halves from 2 to 1 and the angle
		// turns 90 degrees, so m[3] = 1 x sin 90 = 1.
		touch(photo, MotionEvent.ACTION_MOVE, 150, 50, 150, 150);
		photo.getImageMatrix().getValues(m);
		assertEquals(1f, m[3], 1e-4f); // a quarter turn
		touch(photo, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 50, 150, 150);
		// A move by the one remaining finger after the second lifts.
		touch(photo, MotionEvent.ACTION_MOVE, 150, 60);
		photo.getImageMatrix().getValues(m);
		assertEquals(1f, m[3], 1e-4f); // the finger left down does not undo it
	}
}
