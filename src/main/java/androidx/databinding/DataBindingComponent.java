package androidx.databinding;

/**
 * What the data-binding compiler would generate: the component that binding adapters come from.
 * This app's bindings use no instance adapters, so it is empty.
 */
public interface DataBindingComponent {
}
