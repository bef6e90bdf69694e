// Stand-in for a GPUImage filter: keeps what GpuFilterAdjuster sets; no GPU rendering.
package jp.co.cyberagent.android.gpuimage;

public class u extends n {

    public float value;
    public float value2;

    public void a(float value) {
        this.value = value;
    }

    public void b(float value2) {
        this.value2 = value2;
    }
}
