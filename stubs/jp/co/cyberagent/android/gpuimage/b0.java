// Stand-in for a GPUImage filter: keeps what GpuFilterAdjuster sets; no GPU rendering.
package jp.co.cyberagent.android.gpuimage;

public class b0 extends n {

    public int value;

    public void a(int value) {
        this.value = value;
    }
}
