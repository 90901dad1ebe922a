// Stand-in for addapp android-pickers (not served by any registry): only the members this app calls.
package cn.addapp.pickers.listeners;

/** Told each item the wheel is turned to. */
public interface OnSingleWheelListener {
    void onWheeled(int index, String item);
}
