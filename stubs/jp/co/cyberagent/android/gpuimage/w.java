// Stand-in for a GPUImage filter: keeps what GpuFilterAdjuster sets; no GPU rendering.
package jp.co.cyberagent.android.gpuimage;

public class w extends n {

    public float[] value;

    public void a(float x, float y, float z) {
        value = new float[]{x, y, z};
    }
}
