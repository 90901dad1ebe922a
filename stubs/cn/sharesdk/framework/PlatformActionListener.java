// Stand-in for ShareSDK (a sign-in service, not served by any registry): only the members this app calls; no platform is installed or authorised here.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
