package com.fendarex.instasquare;

/**
 * One row of ThirdActivity's text options: an icon and a title.
 */
public class Text
{
    private int icon;
    private String title;

    public Text(int icon, String title)
    {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon()
    {
        return icon;
    }

    public String getTitle()
    {
        return title;
    }
}
