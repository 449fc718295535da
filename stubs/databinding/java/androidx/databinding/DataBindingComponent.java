/*
 * Stand-in for the data binding library's DataBindingComponent (androidx.databinding:databinding-runtime,
 * not on Maven Central): the holder of a layout's binding adapters; this app's layouts use none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
