// Stand-in for XDroidMvp (not served by any registry): only the members this app calls.
package cn.droidlover.xdroidmvp.mvp;

/**
 * Presenter holding the view it is attached to.
 */
public class XPresent<V extends IView> implements IPresent<V> {

    private V v;

    @Override
    public void attachV(V view) {
        v = view;
    }

    @Override
    public void detachV() {
        v = null;
    }

    protected V getV() {
        if (v == null) {
            throw new IllegalStateException("v can not be null");
        }
        return v;
    }
}
