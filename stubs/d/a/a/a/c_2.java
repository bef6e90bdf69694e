// Stand-in for the crash reporter's setup call: does nothing.
package d.a.a.a;

import android.content.Context;

public class c_2 {

    public static void a(Context context, i[] kits) {
    }
}
