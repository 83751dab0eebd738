/*
 * Pairs a display title with a GPUImage filter type and a degree; the constructor takes them in
 * the order title, type, degree and nothing changes them afterwards.
 */
package com.fendarex.instasquare;

/**
 * Fixed description of one GPUImage effect: title, filter type and degree.
 */
public class FilterEffect1
{
    private GPUImageFilterTools.FilterType type;
    private String title;
    private int degree;

    public FilterEffect1(String title, GPUImageFilterTools.FilterType type, int degree)
    {
        this.type = type;
        this.degree = degree;
        this.title = title;
    }

    public GPUImageFilterTools.FilterType getType()
    {
        return type;
    }

    public String getTitle()
    {
        return title;
    }

    public int getDegree()
    {
        return degree;
    }
}
