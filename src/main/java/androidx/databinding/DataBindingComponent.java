package androidx.databinding;

/**
 * Generated per app by the data-binding compiler: one getter per instance @BindingAdapter class. The app has none.
 */
public interface DataBindingComponent {
}
