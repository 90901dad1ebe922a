// Stand-in for ShareSDK (a sign-in service, not served by any registry): only the members this app calls; no platform is installed or authorised here.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
