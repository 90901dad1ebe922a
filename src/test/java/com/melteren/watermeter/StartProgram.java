package com.melteren.watermeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;

import com.melteren.watermeter.modules.hy.activity.WelcomeActivity;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the replacement server and the launcher under Robolectric,
 * follows the screens it opens, prints the one that shows and saves it to target/screen.png.
 * With -Dstart.login=PHONE (and -Dstart.password, default 123456) it goes on as a user would:
 * accepts the agreement and logs in on the login screen.
 * The screen is a phone's: 360x640 dp at xxhdpi, 1080x1920 px.
 * Not part of the test run (surefire excludes it; -Dtest=StartProgram runs it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartProgram extends AppTest {
    @Test
    public void start() throws Exception {
        System.out.println("replacement server at " + server.baseUrl());
        Activity shown = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        settle(3000);
        String phone = System.getProperty("start.login");
        if (phone != null) {
            latestDialog().findViewById(R.id.btnConfirm).performClick();
            LoginActivity login = next(LoginActivity.class);
            type(login, R.id.username_ed, phone);
            type(login, R.id.password_ed, System.getProperty("start.password", "123456"));
            ((CheckBox) login.findViewById(R.id.isRead)).setChecked(true);
            click(login, R.id.login_bt);
            shown = login;
            settle(3000);
        }
        Intent next;
        while ((next = shadowOf(shown).getNextStartedActivity()) != null && next.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, next).setup().get();
            settle(3000);
        }
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = latestDialog();
        String extra = "";
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().draw(canvas);
            extra = " with a dialog";
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String user = MainApplicaton.loginResultVBack == null ? "" : ", logged in as " + MainApplicaton.loginResultVBack.getUser().getName();
        System.out.println("showing: " + shown.getClass().getName() + extra + user + " (screen saved to " + png + ")");
    }
}
