/*
 * A ViewModelProvider that accepts a Kotlin class: it maps that class to its Java class and defers
 * to the provider's lookup. That lookup returns the store's existing instance or has the factory
 * make one.
 */
package viewmodels;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class ViewModelLookup extends ViewModelProvider {
    public ViewModelLookup(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        super(store, factory, extras);
    }

    public ViewModel get(KClass viewModelClass) {
        return get((Class<ViewModel>) JvmClassMappingKt.getJavaClass(viewModelClass));
    }
}
