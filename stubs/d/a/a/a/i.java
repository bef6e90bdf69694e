// Stand-in for the crash reporter's kit base class: does nothing.
package d.a.a.a;

public abstract class i {
}
