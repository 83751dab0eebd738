package com.fendarex.instasquare;

/**
 * One row of the font list; FontAdapter picks the typeface by position.
 */
public class Font
{
    private String title;

    /**
     * Holds only the title; the typeface comes from the list position.
     */
    public Font(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }
}
