// Stand-in for a GPUImage filter: keeps what GpuFilterAdjuster sets; no GPU rendering.
package jp.co.cyberagent.android.gpuimage;

public class c0 extends n {

    public float value3;

    public void c(float value3) {
        this.value3 = value3;
    }
}
