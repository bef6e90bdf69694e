/*
 * Turns a single 0 to 100 slider value into a setting on a GPUImage filter. The constructor tests
 * the filter's class with instanceof in a fixed order, builds the matching inner adjuster and
 * hands it the filter. adjust(percentage) then forwards to that adjuster, which maps the
 * percentage linearly into the filter's range and calls the setter. A filter that matches no
 * branch leaves the adjuster null, and adjust then does nothing.
 */
package com.jalsazo.invitation.posterdesigner.utility;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class GpuFilterAdjuster {

    /**
     * Null when the filter matched no branch; the public adjust checks for this before forwarding.
     */
    private final AdjusterBase<? extends GPUImageFilter> adjuster;

    /**
     * The first matching instanceof wins. Where one listed class extends another, whichever is
     * tested earlier takes the filter, so reordering branches can change which adjuster is chosen.
     */
    public GpuFilterAdjuster(final GPUImageFilter filter) {
        if (filter instanceof GPUImageSharpenFilter) {
            adjuster = new SharpnessAdjuster();
        } else if (filter instanceof GPUImageSepiaToneFilter) {
            adjuster = new SepiaAdjuster();
        } else if (filter instanceof GPUImageContrastFilter) {
            adjuster = new ContrastAdjuster();
        } else if (filter instanceof GPUImageGammaFilter) {
            adjuster = new GammaAdjuster();
        } else if (filter instanceof GPUImageBrightnessFilter) {
            adjuster = new BrightnessAdjuster();
        } else if (filter instanceof GPUImageSobelEdgeDetectionFilter) {
            adjuster = new SobelAdjuster();
        } else if (filter instanceof GPUImageEmbossFilter) {
            adjuster = new EmbossAdjuster();
        } else if (filter instanceof GPUImage3x3TextureSamplingFilter) {
            adjuster = new GPU3x3TextureAdjuster();
        } else if (filter instanceof GPUImageHueFilter) {
            adjuster = new HueAdjuster();
        } else if (filter instanceof GPUImagePosterizeFilter) {
            adjuster = new PosterizeAdjuster();
        } else if (filter instanceof GPUImagePixelationFilter) {
            adjuster = new PixelationAdjuster();
        } else if (filter instanceof GPUImageSaturationFilter) {
            adjuster = new SaturationAdjuster();
        } else if (filter instanceof GPUImageExposureFilter) {
            adjuster = new ExposureAdjuster();
        } else if (filter instanceof GPUImageHighlightShadowFilter) {
            adjuster = new HighlightShadowAdjuster();
        } else if (filter instanceof GPUImageMonochromeFilter) {
            adjuster = new MonochromeAdjuster();
        } else if (filter instanceof GPUImageOpacityFilter) {
            adjuster = new OpacityAdjuster();
        } else if (filter instanceof GPUImageRGBFilter) {
            adjuster = new RGBAdjuster();
        } else if (filter instanceof GPUImageWhiteBalanceFilter) {
            adjuster = new WhiteBalanceAdjuster();
        } else if (filter instanceof GPUImageVignetteFilter) {
            adjuster = new VignetteAdjuster();
        } else if (filter instanceof GPUImageDissolveBlendFilter) {
            adjuster = new DissolveBlendAdjuster();
        } else if (filter instanceof GPUImageGaussianBlurFilter) {
            adjuster = new GaussianBlurAdjuster();
        } else if (filter instanceof GPUImageCrosshatchFilter) {
            adjuster = new CrosshatchAdjuster();
        } else if (filter instanceof GPUImageBulgeDistortionFilter) {
            adjuster = new BulgeDistortionAdjuster();
        } else if (filter instanceof GPUImageGlassSphereFilter) {
            adjuster = new GlassSphereAdjuster();
        } else if (filter instanceof GPUImageHazeFilter) {
            adjuster = new HazeAdjuster();
        } else if (filter instanceof GPUImageSphereRefractionFilter) {
            adjuster = new SphereRefractionAdjuster();
        } else if (filter instanceof GPUImageSwirlFilter) {
            adjuster = new SwirlAdjuster();
        } else if (filter instanceof GPUImageColorBalanceFilter) {
            adjuster = new ColorBalanceAdjuster();
        } else if (filter instanceof GPUImageLevelsFilter) {
            adjuster = new LevelsMinMidAdjuster();
        } else if (filter instanceof GPUImageBilateralBlurFilter) {
            adjuster = new BilateralAdjuster();
        } else {
            adjuster = null;
            // Returns early so setFilter is never called on a null adjuster.
            return;
        }
        // Stores the filter in the chosen adjuster. The branch that picked the adjuster guarantees
        // the filter has the type that adjuster expects.
        adjuster.setFilter(filter);
    }

    /**
     * An inner class holding the filter typed as T, plus linear mapping helpers shared by every
     * concrete adjuster.
     */
    private abstract class AdjusterBase<T extends GPUImageFilter> {

        private T filter;

        /**
         * Maps 0 to from and 100 to to, in a straight line. Example: 25 with -10 to 10 gives 25 *
         * 20 / 100 - 10 = -5. Values outside 0 to 100 extrapolate past the range.
         */
        protected float mapFloat(final int value, final float from, final float to) {
            return value * (to - from) / 100 + from;
        }

        /**
         * Integer version of mapFloat, truncating the division. Example: 50 with 1 to 50 gives
         * 2450 / 100 = 24, plus 1, so 25.
         */
        protected int mapInt(final int value, final int min, final int max) {
            return value * (max - min) / 100 + min;
        }

        public AdjusterBase<T> setFilter(final GPUImageFilter filter) {
            // The cast to T is unchecked. A filter of another class would fail only later, when a
            // subclass's getFilter result is used as its concrete type.
            this.filter = (T) filter;
            return this;
        }

        public T getFilter() {
            return filter;
        }

        public abstract void adjust(int percentage);
    }

    private class GPU3x3TextureAdjuster extends AdjusterBase<GPUImage3x3TextureSamplingFilter> {

        @Override
        public void adjust(final int percentage) {
            // 0% gives line size 0 and 100% gives 5; 40% gives 2.0.
            getFilter().setLineSize(mapFloat(percentage, 0.0f, 5.0f));
        }
    }

    private class ExposureAdjuster extends AdjusterBase<GPUImageExposureFilter> {

        @Override
        public void adjust(final int percentage) {
            // Range -10 to 10, so 50% gives exposure 0 and 75% gives 5.
            getFilter().setExposure(mapFloat(percentage, -10.0f, 10.0f));
        }
    }

    private class ContrastAdjuster extends AdjusterBase<GPUImageContrastFilter> {

        @Override
        public void adjust(final int percentage) {
            // Range 0 to 2, so 50% gives 1.0.
            getFilter().setContrast(mapFloat(percentage, 0.0f, 2.0f));
        }
    }

    private class DissolveBlendAdjuster extends AdjusterBase<GPUImageDissolveBlendFilter> {

        @Override
        public void adjust(final int percentage) {
            getFilter().setMix(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class LevelsMinMidAdjuster extends AdjusterBase<GPUImageLevelsFilter> {

        @Override
        public void adjust(final int percentage) {
            // Only the middle argument of setMin follows the slider; the outer two stay fixed at 0
            // and 1. 30% gives 0.3.
            getFilter().setMin(0.0f, mapFloat(percentage, 0.0f, 1.0f), 1.0f);
        }
    }

    private class PixelationAdjuster extends AdjusterBase<GPUImagePixelationFilter> {

        @Override
        public void adjust(final int percentage) {
            // Range 1 to 100, so 0% still gives 1 and 50% gives 50.5.
            getFilter().setPixel(mapFloat(percentage, 1.0f, 100.0f));
        }
    }

    private class SepiaAdjuster extends AdjusterBase<GPUImageSepiaToneFilter> {

        @Override
        public void adjust(final int percentage) {
            getFilter().setIntensity(mapFloat(percentage, 0.0f, 2.0f));
        }
    }

    private class SharpnessAdjuster extends AdjusterBase<GPUImageSharpenFilter> {

        @Override
        public void adjust(final int percentage) {
            // Range -4 to 4, so 50% gives 0 and 75% gives 2.
            getFilter().setSharpness(mapFloat(percentage, -4.0f, 4.0f));
        }
    }

    private class SobelAdjuster extends AdjusterBase<GPUImageSobelEdgeDetectionFilter> {

        @Override
        public void adjust(final int percentage) {
            getFilter().setLineSize(mapFloat(percentage, 0.0f, 5.0f));
        }
    }

    private class SphereRefractionAdjuster extends AdjusterBase<GPUImageSphereRefractionFilter> {

        @Override
        public void adjust(final int percentage) {
            getFilter().setRadius(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class EmbossAdjuster extends AdjusterBase<GPUImageEmbossFilter> {

        @Override
        public void adjust(final int percentage) {
            getFilter().setIntensity(mapFloat(percentage, 0.0f, 4.0f));
        }
    }


    private class HighlightShadowAdjuster extends AdjusterBase<GPUImageHighlightShadowFilter> {

        @Override
        public void adjust(final int percentage) {
            // Shadows and highlights get the same 0 to 1 value, so one slider moves both together.
            getFilter().setShadows(mapFloat(percentage, 0.0f, 1.0f));
            getFilter().setHighlights(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class HueAdjuster extends AdjusterBase<GPUImageHueFilter> {

        @Override
        public void adjust(final int percentage) {
            // Range 0 to 360; 25% gives 90.
            getFilter().setHue(mapFloat(percentage, 0.0f, 360.0f));
        }
    }


    private class HazeAdjuster extends AdjusterBase<GPUImageHazeFilter> {

        @Override
        public void adjust(final int percentage) {
            // Distance and slope get the same value from -0.3 to 0.3; 50% sets both to 0.
            getFilter().setDistance(mapFloat(percentage, -0.3f, 0.3f));
            getFilter().setSlope(mapFloat(percentage, -0.3f, 0.3f));
        }
    }


    private class SwirlAdjuster extends AdjusterBase<GPUImageSwirlFilter> {

        @Override
        public void adjust(final int percentage) {
            // Range 0 to 2; 50% gives angle 1.0.
            getFilter().setAngle(mapFloat(percentage, 0.0f, 2.0f));
        }
    }

    private class GlassSphereAdjuster extends AdjusterBase<GPUImageGlassSphereFilter> {

        @Override
        public void adjust(final int percentage) {
            getFilter().setRadius(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class VignetteAdjuster extends AdjusterBase<GPUImageVignetteFilter> {

        @Override
        public void adjust(final int percentage) {
            // Only the vignette start follows the slider; 60% gives 0.6.
            getFilter().setVignetteStart(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class GammaAdjuster extends AdjusterBase<GPUImageGammaFilter> {

        @Override
        public void adjust(final int percentage) {
            // Range 0 to 3; 50% gives 1.5.
            getFilter().setGamma(mapFloat(percentage, 0.0f, 3.0f));
        }
    }


    private class GaussianBlurAdjuster extends AdjusterBase<GPUImageGaussianBlurFilter> {

        @Override
        public void adjust(final int percentage) {
            getFilter().setBlurSize(mapFloat(percentage, 0.0f, 5.0f));
        }
    }

    private class BrightnessAdjuster extends AdjusterBase<GPUImageBrightnessFilter> {

        @Override
        public void adjust(final int percentage) {
            getFilter().setBrightness(mapFloat(percentage, -1.0f, 1.0f));
        }
    }

    private class BilateralAdjuster extends AdjusterBase<GPUImageBilateralBlurFilter> {

        @Override
        public void adjust(final int percentage) {
            // Range 0 to 15; 20% gives 3.0.
            getFilter().setDistanceNormalizationFactor(mapFloat(percentage, 0.0f, 15.0f));
        }
    }

    private class CrosshatchAdjuster extends AdjusterBase<GPUImageCrosshatchFilter> {

        @Override
        public void adjust(final int percentage) {

            // Spacing and line width both start at 0 and keep a fixed 10:1 ratio; 50% gives 0.03
            // and 0.003.
            getFilter().setCrossHatchSpacing(mapFloat(percentage, 0.0f, 0.06f));
            getFilter().setLineWidth(mapFloat(percentage, 0.0f, 0.006f));
        }
    }

    private class ColorBalanceAdjuster extends AdjusterBase<GPUImageColorBalanceFilter> {

        @Override
        public void adjust(final int percentage) {
            // Integer division before mapping gives red, green and blue falling shares of the
            // slider. Example: 90% gives 0.9, 0.45 and 0.3; 100% gives 1.0, 0.5 and 0.33.
            getFilter().setMidtones(new float[]{
                    mapFloat(percentage, 0.0f, 1.0f),
                    mapFloat(percentage / 2, 0.0f, 1.0f),
                    mapFloat(percentage / 3, 0.0f, 1.0f),
            });
        }
    }

    private class RGBAdjuster extends AdjusterBase<GPUImageRGBFilter> {

        @Override
        public void adjust(final int percentage) {
            // Only red follows the slider; green and blue keep whatever the filter already holds.
            getFilter().setRed(mapFloat(percentage, 0.0f, 1.0f));
        }
    }


    private class PosterizeAdjuster extends AdjusterBase<GPUImagePosterizeFilter> {

        @Override
        public void adjust(final int percentage) {
            // Uses integer mapping so the level count stays whole, from 1 at 0% to 50 at 100%.
            getFilter().setColorLevels(mapInt(percentage, 1, 50));
        }
    }

    private class OpacityAdjuster extends AdjusterBase<GPUImageOpacityFilter> {

        @Override
        public void adjust(final int percentage) {
            getFilter().setOpacity(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class MonochromeAdjuster extends AdjusterBase<GPUImageMonochromeFilter> {

        @Override
        public void adjust(final int percentage) {
            getFilter().setIntensity(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class SaturationAdjuster extends AdjusterBase<GPUImageSaturationFilter> {

        @Override
        public void adjust(final int percentage) {
            getFilter().setSaturation(mapFloat(percentage, 0.0f, 2.0f));
        }
    }

    private class BulgeDistortionAdjuster extends AdjusterBase<GPUImageBulgeDistortionFilter> {

        @Override
        public void adjust(final int percentage) {
            getFilter().setRadius(mapFloat(percentage, 0.0f, 1.0f));
            // Radius runs 0 to 1 while scale runs -1 to 1. At 50% the radius is 0.5 and the scale
            // is 0.
            getFilter().setScale(mapFloat(percentage, -1.0f, 1.0f));
        }
    }


    private class WhiteBalanceAdjuster extends AdjusterBase<GPUImageWhiteBalanceFilter> {

        @Override
        public void adjust(final int percentage) {
            // Range 2000 to 8000; 50% gives 5000.
            getFilter().setTemperature(mapFloat(percentage, 2000.0f, 8000.0f));
        }
    }

    /**
     * Does nothing when no adjuster was chosen. The percentage is not clamped, so values outside 0
     * to 100 extrapolate.
     */
    public void adjust(final int percentage) {
        if (adjuster != null) {
            adjuster.adjust(percentage);
        }
    }
}
