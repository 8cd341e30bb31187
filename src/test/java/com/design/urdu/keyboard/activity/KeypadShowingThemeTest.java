package com.design.urdu.keyboard.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;

import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeypadShowingThemeTest {

	private KeypadShowingTheme open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeypadShowingTheme.class).putExtra("flgbool", false);
		return Robolectric.buildActivity(KeypadShowingTheme.class, intent).setup().get();
	}

	@Test
	public void tappingARowWritesTheBackgroundAtScreenWidth() {
		KeyboardConstant.w = 321;
		KeyboardConstant.savephoto = false;
		KeypadShowingTheme screen = open();
		((ListView) screen.findViewById(R.id.listView1)).performItemClick(null, 2, 2);
		Bitmap written = BitmapFactory.decodeFile(new File(screen.getFilesDir(), "keyboard_image.png").getPath());
		assertEquals(321, written.getWidth());
		assertEquals(2, KeyboardConstant.selectedThemeNo);
	}
}
