// Stand-in for XDroidMvp (not served by any registry): only the members this app calls.
package cn.droidlover.xdroidmvp.mvp;

import android.os.Bundle;
import android.view.View;

/**
 * A screen driven by a presenter: the layout, the binding of its views, its data and its presenter.
 */
public interface IView<P> {

    void bindUI(View rootView);

    void initData(Bundle savedInstanceState);

    int getLayoutId();

    P newP();
}
