/*
 * Checks under Robolectric that the application context reports the expected package name and that
 * the app_name string resource resolves to the expected text, which shows the app's resources are
 * packaged into the test build.
 */
package com.melteren.watermeter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void appResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.melteren.watermeter", context.getPackageName());
        assertEquals(context.getString(R.string.app_name), "水表");
    }
}
