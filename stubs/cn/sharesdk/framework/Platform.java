// Stand-in for ShareSDK (a sign-in service, not served by any registry): only the members this app calls; no platform is installed or authorised here.
package cn.sharesdk.framework;

/**
 * A sign-in platform. No client app is present and nothing is authorised, so asking for the
 * user's info reports an error to the listener.
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

    public abstract String getName();

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(getName() + " is not authorised"));
        }
    }
}
