/*
 * FilterType lists effect names, and FilterAdjuster drives an already built GPUImage filter:
 * adjust tests the filter's class against each handled type and passes the matching setter a value
 * that range maps linearly from the seek bar position. Each adjust call writes into the same
 * filter object held since construction, so successive moves of a bar overwrite the previous value
 * rather than stacking.
 */
package com.fendarex.instasquare;

import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Names of the GPUImage effects listed by EffectService1, and the adjuster that turns a seek bar
 * position into a filter value.
 */
public class GPUImageFilterTools {

    /**
     * The adjuster never reads these names; it picks its case from the filter's class alone.
     */
    public enum FilterType {
        INVERT, HUE, GAMMA, SEPIA, GRAYSCALE, SHARPEN, SKETCH, GLASS_SPHERE, BULGE_DISTORTION, HAZE,
        LAPLACIAN, SWIRL, HIGHLIGHT_SHADOW, SPHERE_REFRACTION, COLOR_BALANCE
    }

    /**
     * Maps a seek bar position (0 to 100; the editors stop some bars at 60, 75 or 80) onto the
     * range of the filter's own setter. The position each editor starts with gives the filter's
     * unchanged look: 50 for brightness, contrast, saturation, exposure, bulge and levels, 60 for
     * posterize, 75 for vignette and 0 for the others. A filter with no case here is left alone.
     */
    public static class FilterAdjuster {
        /**
         * Kept by reference, so adjust changes the very filter the caller passed in.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(final GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(final int percentage) {
            // The cases are tested top to bottom and the first instanceof match wins, so a case
            // for a subclass of a handled filter must sit above its parent's. Worked values at the
            // start positions: contrast at 50 gives 1.0 and brightness at 50 gives 0.0, both
            // unchanged; posterize at 60 gives 60.4, cut by the int cast to 60 levels, and
            // positions 0 to 100 give 1 to 100 levels.
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.5f, 1.5f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -0.5f, 0.5f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                // The darkening starts this far from the centre; from 0.71 on the corners stay clear.
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percentage, 0.0f, 360.0f));
            } else if (filter instanceof GPUImageGammaFilter) {
                ((GPUImageGammaFilter) filter).setGamma(range(percentage, 1.0f, 3.0f));
            } else if (filter instanceof GPUImageSepiaFilter) {
                ((GPUImageSepiaFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImagePosterizeFilter) {
                ((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percentage, 1.0f, 100.0f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageHighlightShadowFilter) {
                ((GPUImageHighlightShadowFilter) filter).setShadows(range(percentage, 0.0f, 1.0f));
                ((GPUImageHighlightShadowFilter) filter).setHighlights(range(percentage, 1.0f, 0.0f));
            } else if (filter instanceof GPUImageMonochromeFilter) {
                ((GPUImageMonochromeFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageRGBFilter) {
                ((GPUImageRGBFilter) filter).setRed(range(percentage, 1.0f, 2.0f));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 5000.0f, 10000.0f));
            } else if (filter instanceof GPUImageBulgeDistortionFilter) {
                ((GPUImageBulgeDistortionFilter) filter).setScale(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageGlassSphereFilter) {
                ((GPUImageGlassSphereFilter) filter).setRadius(range(percentage, 0.0f, 0.5f));
            } else if (filter instanceof GPUImageHazeFilter) {
                // A negative distance lifts the dark parts, which adds haze.
                ((GPUImageHazeFilter) filter).setDistance(range(percentage, 0.0f, -0.3f));
            } else if (filter instanceof GPUImageSphereRefractionFilter) {
                ((GPUImageSphereRefractionFilter) filter).setRadius(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageSwirlFilter) {
                ((GPUImageSwirlFilter) filter).setAngle(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageLevelsFilter) {
                ((GPUImageLevelsFilter) filter).setMin(range(percentage, -0.25f, 0.25f), 1.0f, 1.0f);
            } else if (filter instanceof GPUImageBilateralFilter) {
                // A smaller factor lets more differing colours into the blur.
                ((GPUImageBilateralFilter) filter).setDistanceNormalizationFactor(range(percentage, 15.0f, 0.0f));
            } else if (filter instanceof GPUImageColorBalanceFilter) {
                // One value tints the midtones: red rises and blue falls by the same amount while
                // green stays, e.g. position 30 gives 0.15 and the midtones {0.15, 0, -0.15};
                // position 0 leaves them at zero.
                float warm = range(percentage, 0.0f, 0.5f);
                ((GPUImageColorBalanceFilter) filter).setMidtones(new float[] { warm, 0.0f, -warm });
            }
        }

        /**
         * Linear interpolation from start at 0 to end at 100. An end below start makes the value
         * fall as the bar rises, as for haze, highlights and the bilateral factor: at 0 highlights
         * are 1.0 and shadows 0.0, and at 100 the other way round. Positions beyond 0 to 100 are
         * not clamped and give values past either end.
         */
        private static float range(final int percentage, final float start, final float end) {
            // E.g. hue at 25: (360 - 0) * 25 / 100 + 0 = 90; bilateral at 40: (0 - 15) * 40 / 100
            // + 15 = 9.
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
