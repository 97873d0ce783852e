package extras;

import androidx.lifecycle.viewmodel.CreationExtras;

/** The creation extras a view model factory reads, handed on to the activity's own. */
public final class ViewModelExtras extends CreationExtras {
    public final CreationExtras extras;

    public ViewModelExtras(CreationExtras extras) {
        this.extras = extras;
    }

    @Override
    public Object get(CreationExtras.Key key) {
        return extras.get(key);
    }
}
