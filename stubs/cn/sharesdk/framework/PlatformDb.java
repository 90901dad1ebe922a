// Stand-in for ShareSDK (a sign-in service, not served by any registry): only the members this app calls; no platform is installed or authorised here.
package cn.sharesdk.framework;

/**
 * The signed-in account of a platform; empty, as no one is signed in.
 */
public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
