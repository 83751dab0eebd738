/*
 * Immutable value describing one filter choice: its fields are set only by the constructor and
 * read only through getters.
 */
package com.fendarex.instasquare;

public class FilterEffect
{
    private GPUImageFilterTools1.FilterType type;
    private String title;
    private int degree;
    private int FilterfileRaw;

    /**
     * Arguments come in the order title, type, degree, raw resource id, matching how EffectService
     * passes them.
     */
    public FilterEffect(String title, GPUImageFilterTools1.FilterType type, int degree, int FilterFileRaw)
    {
        this.type = type;
        this.degree = degree;
        this.title = title;
        this.FilterfileRaw = FilterFileRaw;

    }

    public int getFilterfileRaw()
    {
        return FilterfileRaw;
    }

    public GPUImageFilterTools1.FilterType getType()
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
