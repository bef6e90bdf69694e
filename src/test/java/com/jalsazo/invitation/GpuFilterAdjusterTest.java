/*
 * Checks GpuFilterAdjuster, which sets a GPUImage filter's strength from a percentage given to
 * adjust. Plain JUnit is enough because no Android screen is involved. Expected values are read
 * back by field name through ReflectionHelpers. The last call gives a filter the adjuster has no
 * case for.
 */
package com.jalsazo.invitation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalsazo.invitation.posterdesigner.utility.GpuFilterAdjuster;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class GpuFilterAdjusterTest {

    @Test
    public void mapsAPercentageOntoTheFiltersOwnRangeAndIgnoresAnUnknownFilter() {
        GPUImageSharpenFilter sharpen = new GPUImageSharpenFilter();
        // 75 percent gives a sharpness of exactly 2.0.
        new GpuFilterAdjuster(sharpen).adjust(75);
        assertEquals(2.0f, (float) ReflectionHelpers.getField(sharpen, "sharpness"), 1e-6);

        GPUImageWhiteBalanceFilter whiteBalance = new GPUImageWhiteBalanceFilter();
        new GpuFilterAdjuster(whiteBalance).adjust(50);
        // 50 percent gives a temperature of 5000 and 25 colour levels below.
        assertEquals(5000f, (float) ReflectionHelpers.getField(whiteBalance, "temperature"), 1e-3);

        GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter();
        new GpuFilterAdjuster(posterize).adjust(50);
        assertEquals(25, (int) ReflectionHelpers.getField(posterize, "colorLevels"));

        GPUImageColorBalanceFilter colorBalance = new GPUImageColorBalanceFilter();
        new GpuFilterAdjuster(colorBalance).adjust(50);
        // One percentage sets all three midtone components: 0.5, 0.25 and 0.16 at 50 percent.
        assertArrayEquals(new float[]{0.5f, 0.25f, 0.16f},
                ReflectionHelpers.getField(colorBalance, "midtones"), 1e-6f);

        // There is no assertion here; the test passes as long as adjusting an unknown filter
        // throws nothing.
        new GpuFilterAdjuster(new GPUImageFilter()).adjust(50);
    }
}
