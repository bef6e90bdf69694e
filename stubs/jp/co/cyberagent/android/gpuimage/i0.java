// Stand-in for a GPUImage filter: keeps what GpuFilterAdjuster sets; no GPU rendering.
package jp.co.cyberagent.android.gpuimage;

public class i0 extends n {

    public float value;

    public void a(float value) {
        this.value = value;
    }
}
