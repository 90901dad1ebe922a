// Stand-in for the Umeng common SDK (an analytics service, not served by any registry): only the static field this app reads.
package com.umeng.commonsdk.stateless;

import android.content.Context;

public class UMSLEnvelopeBuild {

    /**
     * Set by the SDK's initialisation, which does not run here, so it stays null.
     */
    public static Context mContext;
}
