// Small working replacement for android.arch.lifecycle.ViewModel (lifecycle viewmodel 1.1.1,
// which support 28.0.0 needs and no registry here serves): data kept across configuration
// changes, told when its store is cleared.
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
