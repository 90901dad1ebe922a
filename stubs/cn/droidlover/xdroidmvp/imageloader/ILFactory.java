// Stand-in for XDroidMvp (not served by any registry): only the members this app calls.
package cn.droidlover.xdroidmvp.imageloader;

public class ILFactory {

    private static ILoader loader;

    public static ILoader getLoader() {
        if (loader == null) {
            loader = new GlideLoader();
        }
        return loader;
    }
}
