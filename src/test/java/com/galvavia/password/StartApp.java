/*
 * Builds the chosen activity through its full setup and runs the main looper dry. It then walks
 * the shown view tree for its texts and draws the decor view into a bitmap for the picture.
 */
package com.galvavia.password;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvavia.password.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start command (see README): launches MainActivity under Robolectric, prints the texts on
 * the screen and writes a picture of it to target/screen.png. Pass -Dscreen=ClassName to start
 * another activity of the app instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("screen", MainActivity.class.getSimpleName());
        // The name is looked up in the app's activity package; an unknown name throws
        // ClassNotFoundException, and a class that is not an activity throws ClassCastException.
        Class<? extends android.app.Activity> screen =
                Class.forName("com.galvavia.password.activity." + name).asSubclass(android.app.Activity.class);
        android.app.Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Work posted during setup runs before anything is read, so the texts and the picture show
        // the settled screen.
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " ==");
        printTexts(root);
        // With w360dp-h640dp at xxhdpi (3x), a full-screen decor view is 1080 x 1920 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // subtree is skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
