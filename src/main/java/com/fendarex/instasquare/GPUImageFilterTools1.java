package com.fendarex.instasquare;

/**
 * Names of the tone curve filters listed by EffectService.
 */
public class GPUImageFilterTools1 {

    /**
     * Names only; this class builds no filter.
     */
    public enum FilterType {
        NORMAL, ACV_AIMEI, ACV_DANLAN, ACV_DANHUANG, ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN,
        ACV_KEAI, ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN, TONE_CURVE
    }
}
