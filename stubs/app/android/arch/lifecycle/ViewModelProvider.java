// Small working replacement for android.arch.lifecycle.ViewModelProvider (lifecycle viewmodel
// 1.1.1, which support 28.0.0 needs and no registry here serves): returns the store's ViewModel
// of a class, having the factory make and store one the first time.
package android.arch.lifecycle;

public class ViewModelProvider {

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        // Anonymous classes share one key here; the library throws.
        String key = ViewModelProvider.class.getName() + ".DefaultKey:" + modelClass.getCanonicalName();
        ViewModel viewModel = store.get(key);
        if (modelClass.isInstance(viewModel)) {
            return modelClass.cast(viewModel);
        }
        T created = factory.create(modelClass);
        store.put(key, created);
        return created;
    }
}
