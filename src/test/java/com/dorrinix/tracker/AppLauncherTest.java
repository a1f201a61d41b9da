/*
 * Two screens are captured through show, which flushes the main looper, draws the decor view into
 * a bitmap and then walks the view tree with printTexts. The login result is awaited through the
 * activity finishing. MainActivity is then built from the very intent the login started, so it
 * receives whatever extras that intent carries, and the header name is checked on it.
 */
package com.dorrinix.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The launcher: starts the stand-in server and the app in its host (Robolectric), shows the login,
 * logs the demo user in, and for each screen writes a screenshot to target/ and prints the texts
 * on screen. Run: mvn -q test -Dtest=AppLauncherTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncherTest {

    @Test
    public void launch() throws Exception {
        StandIn.start();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        show(login, "target/screenshot-login.png");
        ((EditText) login.findViewById(R.id.edUserName)).setText("demo");
        ((EditText) login.findViewById(R.id.edPassword)).setText("demo123");
        login.findViewById(R.id.btnLogin).performClick();
        // The click's outcome is asynchronous, so the test polls until the login activity is
        // finishing before it looks for the intent that activity started.
        StandIn.waitFor(() -> login.isFinishing());

        Intent next = StandIn.started(login, MainActivity.class);
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show(main, "target/screenshot.png");
        assertEquals("demo", ((TextView) main.findViewById(R.id.txtName)).getText().toString());
    }

    static void show(Activity activity, String file) throws Exception {
        // Runs every queued main-thread task first, so layout and any posted updates are done
        // before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // At xhdpi (2×) the configured screen is 720×1280 px; a decor view of zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " (" + file + "):");
        printTexts(root);
    }

    static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so no text inside it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
