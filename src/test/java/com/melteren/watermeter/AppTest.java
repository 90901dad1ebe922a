package com.melteren.watermeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import replacement.server.ReplacementServer;

/** What the app's tests share: the replacement server, and waiting for the app's own threads. */
public abstract class AppTest {
    protected static ReplacementServer server;
    private static int port;
    /** The session statics' first values, read as the first test of the process starts. */
    private static final Map<Field, Object> FIRST = new HashMap<>();

    /** Each test class gets a freshly seeded server, on the same port (URLManager reads it once). */
    @BeforeClass
    public static void startServer() {
        if (server != null) {
            server.stop();
        }
        server = ReplacementServer.start(port);
        port = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
    }

    /**
     * Each test starts as a fresh process would: the session statics that MainApplicaton and MyApp
     * keep (not the context and Bluetooth helper the new application has just set) go back to their
     * first values.
     */
    @Before
    public void freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{MainApplicaton.class, MyApp.class}) {
            for (Field field : type.getDeclaredFields()) {
                int m = field.getModifiers();
                if (Modifier.isPublic(m) && Modifier.isStatic(m) && !Modifier.isFinal(m)
                        && !field.getName().equals("mContext") && !field.getName().equals("mBle")) {
                    Class<?> t = field.getType();
                    FIRST.putIfAbsent(field, t.isPrimitive() ? null : field.get(null));
                    field.set(null, t == boolean.class ? (Object) false : t.isPrimitive() ? field.get(null) : FIRST.get(field));
                }
            }
        }
    }

    /** Requests a test leaves in flight end while its session stands, not with the next test's cleared one. */
    @After
    public void letRequestsEnd() {
        settle(200);
    }

    /**
     * Runs the main looper until the condition holds (network replies come back on it). A view the
     * condition clicks that a reload has hidden for the moment counts as not yet.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Unreachable unreachable = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (Unreachable e) {
                unreachable = e;
            }
            if (System.currentTimeMillis() > end) {
                throw unreachable != null ? unreachable : new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's threads and main looper run for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start an activity of that type (others started meanwhile are passed over), and brings it up. */
    public static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Waits for the app to start an activity of that type, passing over others (a request of the test before may end in log in). */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName() + " to start", () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks a view as a user would: only one that is shown with a size, on the screen or in a scrolling parent. */
    public static void click(View view) {
        reachable(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) reachable(activity.findViewById(id))).setText(text);
    }

    /** Refuses a view that a user could not reach: not shown, 0 px wide or high, or cut off outside a scrolling parent. */
    public static View reachable(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = view == null || view.getId() == View.NO_ID ? String.valueOf(view) : view.getResources().getResourceEntryName(view.getId());
        if (view == null || !view.isShown()) {
            throw new Unreachable(name + " is not shown");
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new Unreachable(name + " is " + view.getWidth() + "x" + view.getHeight() + " px");
        }
        if (!view.getGlobalVisibleRect(new Rect())) {
            for (ViewParent parent = view.getParent(); !(parent instanceof ScrollView || parent instanceof NestedScrollView
                    || parent instanceof AbsListView || parent instanceof RecyclerView); parent = parent.getParent()) {
                if (!(parent instanceof View)) {
                    throw new Unreachable(name + " is off the screen");
                }
            }
        }
        return view;
    }

    /** A view a user could not reach. */
    public static class Unreachable extends AssertionError {
        Unreachable(String message) {
            super(message);
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
