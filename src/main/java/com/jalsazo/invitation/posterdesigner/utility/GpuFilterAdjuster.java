package com.jalsazo.invitation.posterdesigner.utility;

import jp.co.cyberagent.android.gpuimage.a0;
import jp.co.cyberagent.android.gpuimage.b0;
import jp.co.cyberagent.android.gpuimage.c0;
import jp.co.cyberagent.android.gpuimage.c_2;
import jp.co.cyberagent.android.gpuimage.e0;
import jp.co.cyberagent.android.gpuimage.e_2;
import jp.co.cyberagent.android.gpuimage.f0;
import jp.co.cyberagent.android.gpuimage.f_2;
import jp.co.cyberagent.android.gpuimage.g0;
import jp.co.cyberagent.android.gpuimage.g_2;
import jp.co.cyberagent.android.gpuimage.h0;
import jp.co.cyberagent.android.gpuimage.i;
import jp.co.cyberagent.android.gpuimage.i0;
import jp.co.cyberagent.android.gpuimage.j0;
import jp.co.cyberagent.android.gpuimage.k;
import jp.co.cyberagent.android.gpuimage.l;
import jp.co.cyberagent.android.gpuimage.m;
import jp.co.cyberagent.android.gpuimage.n;
import jp.co.cyberagent.android.gpuimage.n0;
import jp.co.cyberagent.android.gpuimage.o0;
import jp.co.cyberagent.android.gpuimage.p;
import jp.co.cyberagent.android.gpuimage.q;
import jp.co.cyberagent.android.gpuimage.r;
import jp.co.cyberagent.android.gpuimage.t;
import jp.co.cyberagent.android.gpuimage.u;
import jp.co.cyberagent.android.gpuimage.v;
import jp.co.cyberagent.android.gpuimage.w;
import jp.co.cyberagent.android.gpuimage.y;
import jp.co.cyberagent.android.gpuimage.z;

/**
 * Picks one adjuster from the filter's runtime class and maps a 0–100 percentage onto that
 * filter's own range. The first matching instanceof wins, so if one listed filter class extends
 * another, the subclass check must come first.
 */
public class GpuFilterAdjuster {

    private final AdjusterBase<? extends n> adjuster;

    public GpuFilterAdjuster(final n filter) {
        if (filter instanceof g0) {
            adjuster = new BrightnessAdjuster();
        } else if (filter instanceof f0) {
            adjuster = new ContrastAdjuster();
        } else if (filter instanceof i) {
            adjuster = new EdgeStrengthAdjuster();
        } else if (filter instanceof p) {
            adjuster = new VignetteAdjuster();
        } else if (filter instanceof e_2) {
            adjuster = new HueShiftAdjuster();
        } else if (filter instanceof h0) {
            adjuster = new SharpnessAdjuster();
        } else if (filter instanceof l) {
            adjuster = new BlendAdjuster();
        } else if (filter instanceof c_2) {
            adjuster = new KernelAdjuster();
        } else if (filter instanceof v) {
            adjuster = new HueAdjuster();
        } else if (filter instanceof b0) {
            adjuster = new MosaicAdjuster();
        } else if (filter instanceof a0) {
            adjuster = new SaturationAdjuster();
        } else if (filter instanceof e0) {
            adjuster = new OpacityAdjuster();
        } else if (filter instanceof m) {
            adjuster = new AngleAdjuster();
        } else if (filter instanceof u) {
            adjuster = new VignetteAdjuster2();
        } else if (filter instanceof y) {
            adjuster = new AlphaAdjuster2();
        } else if (filter instanceof z) {
            adjuster = new AlphaAdjuster();
        } else if (filter instanceof c0) {
            adjuster = new TemperatureAdjuster();
        } else if (filter instanceof o0) {
            adjuster = new TemperatureAdjusterO();
        } else if (filter instanceof n0) {
            adjuster = new ExposureAdjuster();
        } else if (filter instanceof k) {
            adjuster = new IntensityAdjuster();
        } else if (filter instanceof q) {
            adjuster = new SizeAdjuster();
        } else if (filter instanceof jp.co.cyberagent.android.gpuimage.j) {
            adjuster = new SmoothingAdjuster();
        } else if (filter instanceof f_2) {
            adjuster = new LuminanceAdjuster();
        } else if (filter instanceof r) {
            adjuster = new StrengthAdjuster();
        } else if (filter instanceof t) {
            adjuster = new OffsetAdjuster();
        } else if (filter instanceof i0) {
            adjuster = new GammaAdjuster();
        } else if (filter instanceof j0) {
            adjuster = new TintAdjuster();
        } else if (filter instanceof g_2) {
            adjuster = new VectorAdjuster();
        } else if (filter instanceof w) {
            adjuster = new IntensityAdjuster2();
        } else if (filter instanceof jp.co.cyberagent.android.gpuimage.d_2) {
            adjuster = new LineWidthAdjuster();
        } else {
            adjuster = null;
            return;
        }
        // Only reached for recognized types, so the filter is always bound before adjust() can
        // run.
        adjuster.setFilter(filter);
    }

    private abstract class AdjusterBase<T extends n> {

        private T filter;

        /**
         * Linear map of 0–100 onto [from, to]; 50 with -4..4 gives 0.0. Input is not clamped, so
         * values outside 0–100 land past either end.
         */
        protected float mapFloat(final int value, final float from, final float to) {
            return value * (to - from) / 100 + from;
        }

        /**
         * Integer arithmetic truncates after the division. For example, 50 with 1..50 gives
         * 2450/100 = 24, plus 1 = 25.
         */
        protected int mapInt(final int value, final int min, final int max) {
            return value * (max - min) / 100 + min;
        }

        public AdjusterBase<T> setFilter(final n filter) {
            // The cast is unchecked and erased. A mismatched filter fails only later, when
            // adjust() calls into it.
            this.filter = (T) filter;
            return this;
        }

        public T getFilter() {
            return filter;
        }

        public abstract void adjust(int percentage);
    }

    private class KernelAdjuster extends AdjusterBase<c_2> {

        @Override
        public void adjust(final int percentage) {
            getFilter().a(mapFloat(percentage, 0.0f, 5.0f));
        }
    }

    private class AngleAdjuster extends AdjusterBase<m> {

        @Override
        public void adjust(final int percentage) {
            getFilter().a(mapFloat(percentage, -10.0f, 10.0f));
        }
    }

    private class EdgeStrengthAdjuster extends AdjusterBase<i> {

        @Override
        public void adjust(final int percentage) {
            getFilter().a(mapFloat(percentage, 0.0f, 2.0f));
        }
    }

    private class IntensityAdjuster extends AdjusterBase<k> {

        @Override
        public void adjust(final int percentage) {
            getFilter().a(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class IntensityAdjuster2 extends AdjusterBase<w> {

        @Override
        public void adjust(final int percentage) {
            // Only the middle argument varies. The first and last stay fixed at 0 and 1.
            getFilter().a(0.0f, mapFloat(percentage, 0.0f, 1.0f), 1.0f);
        }
    }

    private class SaturationAdjuster extends AdjusterBase<a0> {

        @Override
        public void adjust(final int percentage) {
            // 0 maps to 1.0 and 100 to 100.0, so 50 gives 50.5.
            getFilter().a(mapFloat(percentage, 1.0f, 100.0f));
        }
    }

    private class ContrastAdjuster extends AdjusterBase<f0> {

        @Override
        public void adjust(final int percentage) {
            getFilter().a(mapFloat(percentage, 0.0f, 2.0f));
        }
    }

    private class BrightnessAdjuster extends AdjusterBase<g0> {

        @Override
        public void adjust(final int percentage) {
            // 50 sits at the midpoint and gives 0.0.
            getFilter().a(mapFloat(percentage, -4.0f, 4.0f));
        }
    }

    private class SharpnessAdjuster extends AdjusterBase<h0> {

        @Override
        public void adjust(final int percentage) {
            getFilter().a(mapFloat(percentage, 0.0f, 5.0f));
        }
    }

    private class GammaAdjuster extends AdjusterBase<i0> {

        @Override
        public void adjust(final int percentage) {
            getFilter().a(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class BlendAdjuster extends AdjusterBase<l> {

        @Override
        public void adjust(final int percentage) {
            getFilter().b(mapFloat(percentage, 0.0f, 4.0f));
        }
    }


    private class VignetteAdjuster2 extends AdjusterBase<u> {

        @Override
        public void adjust(final int percentage) {
            // Both setters receive the same value.
            getFilter().b(mapFloat(percentage, 0.0f, 1.0f));
            getFilter().a(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class HueAdjuster extends AdjusterBase<v> {

        @Override
        public void adjust(final int percentage) {
            getFilter().a(mapFloat(percentage, 0.0f, 360.0f));
        }
    }


    private class OffsetAdjuster extends AdjusterBase<t> {

        @Override
        public void adjust(final int percentage) {
            // The same value goes to both setters, and 50 gives 0.0 for each.
            getFilter().a(mapFloat(percentage, -0.3f, 0.3f));
            getFilter().b(mapFloat(percentage, -0.3f, 0.3f));
        }
    }


    private class TintAdjuster extends AdjusterBase<j0> {

        @Override
        public void adjust(final int percentage) {
            getFilter().a(mapFloat(percentage, 0.0f, 2.0f));
        }
    }

    private class StrengthAdjuster extends AdjusterBase<r> {

        @Override
        public void adjust(final int percentage) {
            getFilter().a(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class ExposureAdjuster extends AdjusterBase<n0> {

        @Override
        public void adjust(final int percentage) {
            getFilter().b(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class VignetteAdjuster extends AdjusterBase<p> {

        @Override
        public void adjust(final int percentage) {
            getFilter().a(mapFloat(percentage, 0.0f, 3.0f));
        }
    }


    private class SizeAdjuster extends AdjusterBase<q> {

        @Override
        public void adjust(final int percentage) {
            getFilter().a(mapFloat(percentage, 0.0f, 5.0f));
        }
    }

    private class HueShiftAdjuster extends AdjusterBase<e_2> {

        @Override
        public void adjust(final int percentage) {
            // 50 gives 0.0. The ends give -1.0 and 1.0.
            getFilter().a(mapFloat(percentage, -1.0f, 1.0f));
        }
    }

    /**
     * 0–100 maps to 0–15, so 50 gives 7.5.
     */
    private class LineWidthAdjuster extends AdjusterBase<jp.co.cyberagent.android.gpuimage.d_2> {

        @Override
        public void adjust(final int percentage) {
            ((jp.co.cyberagent.android.gpuimage.d_2) getFilter()).a(mapFloat(percentage, 0.0f, 15.0f));
        }
    }

    private class SmoothingAdjuster extends AdjusterBase<jp.co.cyberagent.android.gpuimage.j> {

        /**
         * The second value stays one tenth of the first; 50 gives 0.03 and 0.003.
         */
        @Override
        public void adjust(final int percentage) {

            ((jp.co.cyberagent.android.gpuimage.j) getFilter()).a(mapFloat(percentage, 0.0f, 0.06f));
            ((jp.co.cyberagent.android.gpuimage.j) getFilter()).b(mapFloat(percentage, 0.0f, 0.006f));
        }
    }

    private class VectorAdjuster extends AdjusterBase<g_2> {

        /**
         * The second and third components use integer division first. 100 gives {1.0, 0.5, 0.33},
         * and 50 gives {0.5, 0.25, 0.16}.
         */
        @Override
        public void adjust(final int percentage) {
            ((g_2) getFilter()).b(new float[]{
                    mapFloat(percentage, 0.0f, 1.0f),
                    mapFloat(percentage / 2, 0.0f, 1.0f),
                    mapFloat(percentage / 3, 0.0f, 1.0f),
            });
        }
    }

    private class TemperatureAdjuster extends AdjusterBase<c0> {

        @Override
        public void adjust(final int percentage) {
            ((c0) getFilter()).c(mapFloat(percentage, 0.0f, 1.0f));
        }
    }


    private class MosaicAdjuster extends AdjusterBase<b0> {

        /**
         * 0 gives 1 and 100 gives 50, so inputs within 0–100 never pass a value below 1.
         */
        @Override
        public void adjust(final int percentage) {
            ((b0) getFilter()).a(mapInt(percentage, 1, 50));
        }
    }

    private class AlphaAdjuster extends AdjusterBase<z> {

        @Override
        public void adjust(final int percentage) {
            ((z) getFilter()).a(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class AlphaAdjuster2 extends AdjusterBase<y> {

        @Override
        public void adjust(final int percentage) {
            ((y) getFilter()).a(mapFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class OpacityAdjuster extends AdjusterBase<e0> {

        @Override
        public void adjust(final int percentage) {
            ((e0) getFilter()).a(mapFloat(percentage, 0.0f, 2.0f));
        }
    }

    private class LuminanceAdjuster extends AdjusterBase<f_2> {

        /**
         * The first setter gets 0..1 and the second -1..1; 50 gives 0.5 and 0.0.
         */
        @Override
        public void adjust(final int percentage) {
            ((f_2) getFilter()).a(mapFloat(percentage, 0.0f, 1.0f));
            ((f_2) getFilter()).b(mapFloat(percentage, -1.0f, 1.0f));
        }
    }


    private class TemperatureAdjusterO extends AdjusterBase<o0> {

        /**
         * 0 gives 2000, 50 gives 5000, and 100 gives 8000.
         */
        @Override
        public void adjust(final int percentage) {
            ((o0) getFilter()).a(mapFloat(percentage, 2000.0f, 8000.0f));
        }
    }

    /**
     * Does nothing when the constructor did not recognize the filter type.
     */
    public void adjust(final int percentage) {
        if (adjuster != null) {
            adjuster.adjust(percentage);
        }
    }
}
