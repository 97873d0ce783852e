/*
 * Holds the class and the three producers used to obtain a view model, plus a field for the
 * instance once obtained, so later reads can reuse it.
 */
package viewmodels;

import androidx.lifecycle.ViewModel;

import dashboard.Producer;

import kotlin.reflect.KClass;

/** What a view model is made from, and the view model once made (cached). */
public final class ViewModelHolder {
    public KClass viewModelClass;
    public Producer storeProducer;
    public Producer factoryProducer;
    public Producer extrasProducer;
    public ViewModel cached;

    /** mode is 0, the only one. */
    public ViewModelHolder(int mode) {
    }
}
