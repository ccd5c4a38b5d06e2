/*
 * Launches the activity named by the manifest's launcher intent, lets the main looper run for
 * about four seconds of its clock, then lists the visible text and renders the decor view into a
 * bitmap saved as PNG. Native graphics mode makes drawing into the Bitmap produce real pixels.
 * Nothing is asserted; a failure shows only as an exception.
 */
package me.a7med.arabiclyrics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, on Robolectric (the host here), prints the text on screen
 * and writes target/screen.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("me.a7med.arabiclyrics");
        // asSubclass throws when the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // the database loads in the background, then the splash stays one more second
        for (int i = 0; i < 40; i++) {
            // Forty rounds of 100 ms give 4 s of looper time, and the 20 ms real sleeps let the
            // background load thread progress between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, so the file goes under target in the working directory, which must
        // already exist.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        // Quality 100 has no effect on PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to target/screen.png");
    }

    private static void print(View view) {
        // A view with no visible area on screen returns false here, and its whole subtree is
        // skipped.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Prints each visible TextView that has text, depth first in child order; buttons and
        // other TextView subclasses are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
