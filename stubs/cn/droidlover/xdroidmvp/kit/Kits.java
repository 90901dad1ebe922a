// Stand-in for XDroidMvp (not served by any registry): only the members this app calls.
package cn.droidlover.xdroidmvp.kit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Collection;

public class Kits {

    public static class Package {

        public static int getVersionCode(Context context) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }

        public static String getAppName(Context context) {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        }
    }

    public static class Date {

        public static int getYear(long millis) {
            return field(millis, Calendar.YEAR);
        }

        /**
         * Month of the year, 1 to 12.
         */
        public static int getMonth(long millis) {
            return field(millis, Calendar.MONTH) + 1;
        }

        public static int getDay(long millis) {
            return field(millis, Calendar.DAY_OF_MONTH);
        }

        private static int field(long millis, int field) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            return calendar.get(field);
        }
    }

    public static class Empty {

        public static boolean check(Object obj) {
            return obj == null;
        }

        /**
         * True for null, empty or blank text.
         */
        public static boolean check(String str) {
            return str == null || str.trim().length() == 0;
        }

        public static boolean check(Collection list) {
            return list == null || list.isEmpty();
        }
    }
}
