/*
 * Supplies theme preview rows to an Android list or grid: each row shows an image loaded with
 * Picasso and a short title derived from the image file name. The constructor caches the layout
 * inflater, screen size and a layout-params object. getView reuses recycled rows through a
 * ViewHolder stored as the view tag, then builds the title from the item's packName path.
 */
package com.design.urdu.keyboard.classes;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class design_ThemeSettingAdapter extends BaseAdapter
{
    public GetImageClass imageLoader;
    int screenHeight;
    int screenWidth;
    String selectedTheme;
    private Activity activity;
    private ArrayList<ThemeModelGetSet> data;

    /**
     * Static, so every adapter instance shares it and each constructor replaces it.
     */
    private static LayoutInflater inflater = null;
    LinearLayout.LayoutParams param;

    public design_ThemeSettingAdapter(Activity a, ArrayList<ThemeModelGetSet> d, String selectedTheme)
    {
        this.selectedTheme = selectedTheme;
        this.activity = a;
        this.data = d;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = new GetImageClass(this.activity.getApplicationContext());
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        // Width is half the screen minus 30 px and height is 160 dp, so a 1080 px wide screen
        // gives 510 px.
        this.param = new LinearLayout.LayoutParams((this.screenWidth / 2) - 30, KeyboardConstant.DpToPx(this.activity.getApplicationContext(), 160));
        param.setMargins(5, 5, 5, 5);
    }

    public int getCount()
    {
        return this.data.size();
    }

    public Object getItem(int position)
    {
        // Returns the boxed position rather than the theme model.
        return Integer.valueOf(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        ThemeModelGetSet item = this.data.get(position);
        // Inflates and looks up child views only for a new row; recycled rows read their holder
        // back from the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.content_item_themes, null);
            holder = new ViewHolder();
            holder.mainLay = (LinearLayout) convertView.findViewById(R.id.themeIts);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.btnAlbum);
            holder.iv_CheckBox = (ImageView) convertView.findViewById(R.id.checkbox);
            holder.frame = (FrameLayout) convertView.findViewById(R.id.frame);
            holder.txt_name = (TextView) convertView.findViewById(R.id.textView1);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Keeps the full path, because packName is cut to its parent folder for paths outside the
        // asset albums folder and set back from imagePath further down.
        String imagePath = item.packName;
        if (!item.packName.contains("file:///android_asset/albums"))
        {
            item.packName = item.packName.substring(0, item.packName.lastIndexOf("/"));
            this.selectedTheme = this.selectedTheme.replace("file:///android_asset/albums", "");
        }
        String name;
        if (item.isFromAsset)
        {
            name = imagePath.substring(imagePath.lastIndexOf("/") + 2, imagePath.lastIndexOf("."));
            Picasso.with(this.activity).load(imagePath).noFade().into(holder.iv_image);
        }
        else
        {
            // Files on storage keep the whole base name, so "/sdcard/themes/dark.jpg" gives
            // "dark".
            name = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.lastIndexOf("."));
            Picasso.with(this.activity).load(new File(imagePath)).noFade().into(holder.iv_image);
        }
        item.packName = imagePath;
        String title = "";
        // Capitalizes each space-separated word and appends a space after each, so "dark blue"
        // becomes "Dark Blue ".
        if (name.contains(" "))
        {
            for (String s : name.split(" "))
            {
                title+= s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                title+= " ";
            }
        }
        else
        {
            title+= name.substring(0, 1).toUpperCase() + name.substring(1, name.length());
        }

        // Titles over 12 characters are cut to 12 plus "...", so "Dark Blue Night " shows "Dark
        // Blue Ni...".
        if(title.length() > 12)
            holder.txt_name.setText(title.substring(0 , 12) +"...");
        else
            holder.txt_name.setText(title);

        return convertView;
    }

    public static class ViewHolder
    {
        FrameLayout frame;
        ImageView iv_CheckBox;
        ImageView iv_image;
         LinearLayout mainLay;
        TextView txt_name;
    }
}
