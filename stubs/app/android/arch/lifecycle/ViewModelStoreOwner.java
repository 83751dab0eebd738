// Small working replacement for android.arch.lifecycle.ViewModelStoreOwner (lifecycle viewmodel
// 1.1.1, which support 28.0.0 needs and no registry here serves).
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
