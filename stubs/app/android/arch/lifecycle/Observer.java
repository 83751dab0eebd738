// Small working replacement for android.arch.lifecycle.Observer (lifecycle livedata-core 1.1.1,
// which support 28.0.0 needs and no registry here serves).
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
