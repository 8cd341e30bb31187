package com.design.urdu.keyboard.classes;

import android.content.Context;

/**
 * The image loader that design_ThemeSettingAdapter holds; the adapter itself loads the theme
 * images through Picasso.
 */
public class GetImageClass
{
    public GetImageClass(Context context)
    {
    }
}
