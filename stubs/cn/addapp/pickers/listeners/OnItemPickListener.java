// Stand-in for addapp android-pickers (not served by any registry): only the members this app calls.
package cn.addapp.pickers.listeners;

/** Told the item chosen when the picker is confirmed. */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
