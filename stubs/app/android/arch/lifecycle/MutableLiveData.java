// Small working replacement for android.arch.lifecycle.MutableLiveData (lifecycle livedata-core
// 1.1.1, which support 28.0.0 needs and no registry here serves): a LiveData anyone may set.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
