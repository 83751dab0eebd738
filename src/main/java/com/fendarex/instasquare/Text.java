package com.fendarex.instasquare;

/**
 * One row of ThirdActivity's text options: an icon and a title, shown like an effect.
 */
public class Text extends Effect
{
    /**
     * Adds nothing to Effect. The separate type only marks list items as text options.
     */
    public Text(int icon, String title)
    {
        super(icon, title);
    }
}
