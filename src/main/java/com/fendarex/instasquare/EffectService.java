/*
 * Hands out one lazily created shared instance that supplies a catalogue of local curve-based
 * filters. getInst creates it on first use and returns the same one afterwards; getLocalFilters
 * builds a list of sixteen FilterEffect entries, each pairing a numeric title with a
 * GPUImageFilterTools1 filter type, degree 0 and a raw resource id.
 */
package com.fendarex.instasquare;

import java.util.ArrayList;
import java.util.List;

public class EffectService
{


    //多线程同步
    private static EffectService mInstance;



    public static  EffectService getInst(){
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if(mInstance == null){
            synchronized (EffectService.class){
                if(mInstance == null){
                    mInstance = new EffectService();
                }
            }
        }
        return mInstance;
    }


    /**
     * Private so getInst is the only way to obtain an instance.
     */
    private EffectService()
    {
    }

    public List<FilterEffect> getLocalFilters()
    {
        // A new list on every call, so a caller changing it does not affect later callers.
        List<FilterEffect> list = new ArrayList<FilterEffect>();

        // Titles run "1" to "16" in list order; the NORMAL entry carries the same raw resource as
        // entry "2".
        list.add(new FilterEffect("1", GPUImageFilterTools1.FilterType.NORMAL, 0, R.raw.aimei));
        list.add(new FilterEffect("2", GPUImageFilterTools1.FilterType.ACV_AIMEI, 0, R.raw.aimei));
        list.add(new FilterEffect("3", GPUImageFilterTools1.FilterType.ACV_DANLAN, 0, R.raw.danlan));
        list.add(new FilterEffect("4", GPUImageFilterTools1.FilterType.ACV_DANHUANG, 0, R.raw.danhuang));
        list.add(new FilterEffect("5", GPUImageFilterTools1.FilterType.ACV_FUGU, 0, R.raw.fugu));
        list.add(new FilterEffect("6", GPUImageFilterTools1.FilterType.ACV_GAOLENG, 0, R.raw.gaoleng));
        list.add(new FilterEffect("7", GPUImageFilterTools1.FilterType.ACV_HUAIJIU, 0, R.raw.huaijiu));
        list.add(new FilterEffect("8", GPUImageFilterTools1.FilterType.ACV_JIAOPIAN, 0, R.raw.jiaopian));
        list.add(new FilterEffect("9", GPUImageFilterTools1.FilterType.ACV_KEAI, 0, R.raw.keai));
        list.add(new FilterEffect("10", GPUImageFilterTools1.FilterType.ACV_LOMO, 0, R.raw.lomo));
        list.add(new FilterEffect("11", GPUImageFilterTools1.FilterType.ACV_MORENJIAQIANG, 0, R.raw.morenjiaqiang));
        list.add(new FilterEffect("12", GPUImageFilterTools1.FilterType.ACV_NUANXIN, 0, R.raw.nuanxin));
        list.add(new FilterEffect("13", GPUImageFilterTools1.FilterType.ACV_QINGXIN, 0, R.raw.qingxin));
        list.add(new FilterEffect("14", GPUImageFilterTools1.FilterType.ACV_RIXI, 0, R.raw.rixi));
        list.add(new FilterEffect("15", GPUImageFilterTools1.FilterType.ACV_WENNUAN, 0, R.raw.wennuan));
        list.add(new FilterEffect("16", GPUImageFilterTools1.FilterType.TONE_CURVE, 0, R.raw.tone_cuver_sample));
        return list;
    }

    
    
    
    

}
