/*
 * One test builds the launcher page through its full lifecycle, draws its decor view into an ARGB
 * bitmap written out as PNG, then passes the same decor view to a recursive walk that prints every
 * shown, non-empty TextView in tree order.
 */
package com.pelberio.teleprompter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelberio.teleprompter.ui.page.AcEnterMainPage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not part of the test suite): launches the manifest's launcher activity with the app's own
 * Application under Robolectric, lets the main looper run, saves target/screens/start.png and prints the
 * texts on screen. Run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppCompatActivity page = Robolectric.buildActivity(AcEnterMainPage.class).setup().get();
        // Idling runs messages posted during setup, including layout, so the decor has a real
        // width and height before the bitmap is sized from them; a zero size would make
        // createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = page.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Quality 100 does not matter for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen saved to " + out.getAbsolutePath() + "; texts on screen:");
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // isShown needs the view and all its ancestors to be visible, so text inside a hidden
        // container is skipped even though the walk still descends into it.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
