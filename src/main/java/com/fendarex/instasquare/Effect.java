package com.fendarex.instasquare;

/**
 * One row of ThirdActivity's effect list: an icon and a title.
 */
public class Effect
{
    private int icon;
    private String title;

    /**
     * icon is a drawable resource id; EffectAdapter passes it to setImageResource.
     */
    public Effect(int icon, String title)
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
