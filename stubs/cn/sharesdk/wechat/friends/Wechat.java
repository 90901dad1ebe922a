// Stand-in for ShareSDK (a sign-in service, not served by any registry): only the members this app calls; no platform is installed or authorised here.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
