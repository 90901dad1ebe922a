// Stand-in for addapp android-pickers (not served by any registry): only the members this app calls.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.Area;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;

/**
 * Linked province, city and county wheels: turning one wheel refills the ones to its right. OK
 * hands on the chosen areas.
 */
public class AddressPicker extends ConfirmPicker {
    private final ArrayList<Province> provinces;
    private boolean hideCounty;
    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;
    private OnLinkageListener onLinkageListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Preselects the areas with these names. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        onLinkageListener = listener;
    }

    @Override
    protected NumberPicker[] makeWheels() {
        provinceWheel = new NumberPicker(activity);
        cityWheel = new NumberPicker(activity);
        countyWheel = new NumberPicker(activity);
        setValues(provinceWheel, names(provinces), indexOf(provinces, selectedProvince));
        setValues(cityWheel, names(cities()), indexOf(cities(), selectedCity));
        setValues(countyWheel, names(counties()), indexOf(counties(), selectedCounty));
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            setValues(cityWheel, names(cities()), 0);
            setValues(countyWheel, names(counties()), 0);
        });
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) ->
                setValues(countyWheel, names(counties()), 0));
        return hideCounty ? new NumberPicker[]{provinceWheel, cityWheel}
                : new NumberPicker[]{provinceWheel, cityWheel, countyWheel};
    }

    @Override
    protected void onSubmit() {
        if (onLinkageListener == null || provinces.isEmpty()) {
            return;
        }
        List<City> cities = cities();
        List<County> counties = counties();
        City city = cities.isEmpty() ? null : cities.get(cityWheel.getValue());
        County county = hideCounty || counties.isEmpty() ? null : counties.get(countyWheel.getValue());
        onLinkageListener.onAddressPicked(provinces.get(provinceWheel.getValue()), city, county);
    }

    private List<City> cities() {
        if (provinces.isEmpty() || provinces.get(provinceWheel.getValue()).getCities() == null) {
            return new ArrayList<>();
        }
        return provinces.get(provinceWheel.getValue()).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        if (cities.isEmpty() || cities.get(cityWheel.getValue()).getCounties() == null) {
            return new ArrayList<>();
        }
        return cities.get(cityWheel.getValue()).getCounties();
    }

    private static String[] names(List<? extends Area> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).toString();
        }
        return names;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName() != null && areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return 0;
    }
}
