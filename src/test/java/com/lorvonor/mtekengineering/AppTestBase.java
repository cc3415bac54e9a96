/*
 * Before each subclass test runs, it starts a fresh stub server and makes AsyncTasks run inline.
 * Its helpers launch a screen and drain the main looper, so task results are already on screen
 * when launch returns.
 */
package com.lorvonor.mtekengineering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvonor.mtekengineering.common.Config;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the job tests: the replacement server, AsyncTasks run to the end, and a few steps a
 * user takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Reassigned by startServer before every test.
     */
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs what the main thread has queued: task results, dialogs, clicks. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Stores what a login stores for the other screens. */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Config.MTEK_PREF, Context.MODE_PRIVATE);
    }

    /**
     * measure(0, 0) passes unspecified specs, and layout gives the list a 1000 by 4000 frame; the
     * row is then built straight from the adapter with no recycled view.
     */
    protected static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Throws ClassCastException when the view is not an EditText, and NullPointerException when
     * the id is not found.
     */
    protected static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Each call consumes one started intent, so repeated calls walk through them in order; it
     * returns null when none remain.
     */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns null when no toast has been shown.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
