/*
 * Brings up the stub backend, makes AsyncTasks run inline, launches MainActivity and drains the
 * main looper. Only then does it read the toolbar title, the car list rows and any open dialog,
 * and draw the window and that dialog into one bitmap. The order matters, because reading before
 * the idle would show the screen before the task results were posted.
 */
package com.lorvonor.mtekengineering;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvonor.mtekengineering.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: starts the replacement server, launches MainActivity under Robolectric,
 * lets its start-up tasks finish, prints what the screen shows and writes target/screen.png.
 * Run it with: mvn -B test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        // Background work runs on the calling thread at execute, but results are still posted to
        // the main looper, which the idle below runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== The start screen ==");
        System.out.println("Toolbar: " + main.getSupportActionBar().getTitle());
        ListView cars = main.findViewById(R.id.listView);
        for (int i = 0; i < cars.getAdapter().getCount(); i++) {
            System.out.println("Car: " + cars.getAdapter().getItem(i));
        }
        // Only a dialog that is still showing is printed and drawn; a closed one is skipped.
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt != null && prompt.isShowing()) {
            System.out.println("Prompt: " + ((TextView) prompt.findViewById(android.R.id.message)).getText());
        }

        View screen = main.getWindow().getDecorView();
        // Depends on setup having laid out the decor view, since a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting white first makes any area the window leaves transparent come out white in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (prompt != null && prompt.isShowing()) {
            View dialog = prompt.getWindow().getDecorView();
            // Centres the dialog: on a 480 by 800 screen, a 400 by 300 dialog is drawn from (40,
            // 250).
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/screen.png");
    }
}
