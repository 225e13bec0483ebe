package com.galvavia.password;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvavia.password.activity.MainActivity;
import com.galvavia.password.activity.PlayGameActivity;
import com.galvavia.password.dialog.DialogResult;
import com.galvavia.password.module.app.ApplicationPrefs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens as the system would: starts them, runs what is due on the main thread
 * and follows the screens they open.
 */
public final class Screens {
    private Screens() {
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen), screen);
    }

    public static <T extends Activity> T start(Intent intent, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The launcher screen on a first launch; the sign-in screen it opens is left unanswered. */
    public static MainActivity home() {
        MainActivity home = start(MainActivity.class);
        next(home);
        return home;
    }

    /** The next screen the activity asked for, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the next screen the activity asked for, checking that it is the expected one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = next(from);
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to be opened, got " + intent);
        }
        return start(intent, screen);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Types a word on the play screen's letter keys. */
    public static void type(PlayGameActivity play, String word) {
        for (char c : word.toUpperCase().toCharArray()) {
            click(play, play.getResources().getIdentifier("tv" + c, "id", play.getPackageName()));
        }
    }

    /** Reveals a clue, types the level's password and plays it; returns the result dialog. */
    public static DialogResult solve(PlayGameActivity play) {
        click(play, R.id.tvCounter);
        type(play, ApplicationPrefs.getInstance(play).getLevelEntity().password);
        click(play, R.id.ivPlay);
        return (DialogResult) ShadowDialog.getLatestDialog();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A level's cell in the levels screen's grid. */
    public static View cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llLevel);
    }

    /** The drawable a level's cell shows: unlocked, green or locked. */
    public static int background(RecyclerView grid, int position) {
        return shadowOf(cell(grid, position).getBackground()).getCreatedFromResId();
    }
}
