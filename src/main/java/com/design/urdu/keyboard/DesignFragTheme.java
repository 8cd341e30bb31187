package com.design.urdu.keyboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.design.urdu.keyboard.activity.KeypadShowingTheme;
import com.design.urdu.keyboard.activity.ThemeListActivity;
import com.design.urdu.keyboard.classes.ThemeModelGetSet;
import com.design.urdu.keyboard.classes.design_ThemeSettingAdapter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The page of ThemeListActivity: a two-column grid of the theme images in assets albums/, whose
 * sorted order is the theme number. Tapping one applies that theme to the keyboard.
 */
public class DesignFragTheme extends Fragment implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayList<ThemeModelGetSet> themes = new ArrayList<ThemeModelGetSet>();
		try {
			for (String name : getActivity().getAssets().list("albums")) {
				ThemeModelGetSet item = new ThemeModelGetSet();
				item.packName = "file:///android_asset/albums/" + name;
				item.isFromAsset = true;
				themes.add(item);
			}
		} catch (IOException e) {
		}
		String selectedTheme = KeyboardConstant.selectedThemeNo < themes.size()
				? themes.get(KeyboardConstant.selectedThemeNo).packName : "";

		GridView grid = new GridView(getActivity());
		grid.setNumColumns(2);
		grid.setAdapter(new design_ThemeSettingAdapter(getActivity(), themes, selectedTheme));
		grid.setOnItemClickListener(this);
		return grid;
	}

	/**
	 * Saves theme number position with its default colours and writes its background to
	 * keyboard_image.png, as KeypadShowingTheme does; a photo background is replaced.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ThemeListActivity.act.showProgressBar();
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
		KeypadShowingTheme.saveTheme(edit, position);
		KeypadShowingTheme.setDefaultPhoto(getActivity(), position);
		KeyboardConstant.savephoto = false;
		edit.putBoolean("savephoto", false);
		edit.commit();
		ThemeListActivity.act.hideProgressBar();
	}
}
