package viewmodels;

/** What a view model is made from, and the view model once made (cached). */
public final class ViewModelHolder {
    public Object viewModelClass;
    public Object storeProducer;
    public Object factoryProducer;
    public Object extrasProducer;
    public Object cached;

    /** mode is 0, the only one. */
    public ViewModelHolder(int mode) {
    }
}
