// Stand-in for the crash reporter's kit base class: does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
