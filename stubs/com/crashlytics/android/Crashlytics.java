// Stand-in for the Crashlytics kit: does nothing.
package com.crashlytics.android;

import d.a.a.a.i;

public class Crashlytics extends i {
}
