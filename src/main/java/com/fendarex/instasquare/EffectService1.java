/*
 * Hands out one lazily created shared instance that lists fifteen built-in image filters. getInst
 * returns the same instance on every call after the first; getLocalFilters1 builds a new list each
 * call, pairing titles "1" to "15" with a GPUImageFilterTools filter type and degree 0, with no
 * raw resource.
 */
package com.fendarex.instasquare;

import java.util.ArrayList;
import java.util.List;

public class EffectService1 {


    //多线程同步
    private static EffectService1 mInstance;



    public static  EffectService1 getInst(){
        // Double-checked: the outer test avoids locking after creation, the inner one prevents a
        // second construction when two threads race past the first test.
        if(mInstance == null){
            synchronized (EffectService1.class){
                if(mInstance == null){
                    mInstance = new EffectService1();
                }
            }
        }
        return mInstance;
    }


    private EffectService1()
    {
    }

    public List<FilterEffect1> getLocalFilters1()
    {
        // Fresh per call; the order here is the order callers receive, so list position and title
        // stay one apart (index 0 is "1").
        List<FilterEffect1> list = new ArrayList<>();

        list.add(new FilterEffect1("1", GPUImageFilterTools.FilterType.INVERT, 0));
        list.add(new FilterEffect1("2", GPUImageFilterTools.FilterType.HUE, 0));
        list.add(new FilterEffect1("3", GPUImageFilterTools.FilterType.GAMMA, 0));
        list.add(new FilterEffect1("4", GPUImageFilterTools.FilterType.SEPIA, 0));
        list.add(new FilterEffect1("5", GPUImageFilterTools.FilterType.GRAYSCALE, 0));
        list.add(new FilterEffect1("6", GPUImageFilterTools.FilterType.SHARPEN, 0));
        list.add(new FilterEffect1("7", GPUImageFilterTools.FilterType.SKETCH, 0));
        list.add(new FilterEffect1("8", GPUImageFilterTools.FilterType.GLASS_SPHERE, 0));
        list.add(new FilterEffect1("9", GPUImageFilterTools.FilterType.BULGE_DISTORTION, 0));
        list.add(new FilterEffect1("10", GPUImageFilterTools.FilterType.HAZE, 0));
        list.add(new FilterEffect1("11", GPUImageFilterTools.FilterType.LAPLACIAN, 0));
        list.add(new FilterEffect1("12", GPUImageFilterTools.FilterType.SWIRL, 0));
        list.add(new FilterEffect1("13", GPUImageFilterTools.FilterType.HIGHLIGHT_SHADOW, 0));
        list.add(new FilterEffect1("14", GPUImageFilterTools.FilterType.SPHERE_REFRACTION, 0));
        list.add(new FilterEffect1("15", GPUImageFilterTools.FilterType.COLOR_BALANCE, 0));
        return list;
    }






}
