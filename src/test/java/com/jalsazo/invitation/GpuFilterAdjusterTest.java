package com.jalsazo.invitation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalsazo.invitation.posterdesigner.utility.GpuFilterAdjuster;

import jp.co.cyberagent.android.gpuimage.b0;
import jp.co.cyberagent.android.gpuimage.g0;
import jp.co.cyberagent.android.gpuimage.g_2;
import jp.co.cyberagent.android.gpuimage.n;
import jp.co.cyberagent.android.gpuimage.o0;

import org.junit.Test;

public class GpuFilterAdjusterTest {

    @Test
    public void mapsAPercentageOntoTheFiltersOwnRangeAndIgnoresAnUnknownFilter() {
        g0 brightness = new g0();
        new GpuFilterAdjuster(brightness).adjust(75);
        assertEquals(2.0f, brightness.value, 1e-6);

        o0 temperature = new o0();
        new GpuFilterAdjuster(temperature).adjust(50);
        assertEquals(5000f, temperature.value, 1e-3);

        b0 mosaic = new b0();
        new GpuFilterAdjuster(mosaic).adjust(50);
        assertEquals(25, mosaic.value);

        g_2 vector = new g_2();
        new GpuFilterAdjuster(vector).adjust(50);
        assertArrayEquals(new float[]{0.5f, 0.25f, 0.16f}, vector.value2, 1e-6f);

        new GpuFilterAdjuster(new n()).adjust(50);
    }
}
