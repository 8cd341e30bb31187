package com.design.urdu.keyboard.classes;

/**
 * One theme in the theme grid: its image path and whether that path is an asset.
 */
public class ThemeModelGetSet
{
    public String packName;
    public boolean isFromAsset;
}
