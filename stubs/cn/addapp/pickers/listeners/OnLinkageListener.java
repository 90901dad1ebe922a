// Stand-in for addapp android-pickers (not served by any registry): only the members this app calls.
package cn.addapp.pickers.listeners;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

/** Told the address chosen when the picker is confirmed (county null when hidden or absent). */
public interface OnLinkageListener {
    void onAddressPicked(Province province, City city, County county);
}
