// Stand-in for GPUImage's base filter: no GPU rendering. In every filter class below, setter a
// keeps its argument in the public field value, setter b in value2, setter c in value3.
package jp.co.cyberagent.android.gpuimage;

public class n {
}
