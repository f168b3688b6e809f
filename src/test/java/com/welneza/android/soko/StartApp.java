/*
 * Starts the test server, launches the launcher activity and saves what it shows under
 * target/start as a PNG image and a text list, also printing the texts. The decor view is measured
 * and laid out at a fixed 1080 by 1920 and drawn into a bitmap of the same size. Native graphics
 * mode lets that drawing produce real pixels. collectTexts then walks the same view tree for the
 * text list.
 */
package com.welneza.android.soko;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneza.android.soko.intro.LandingActivity;
import com.welneza.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.welneza.android.SokoTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`), not part of the test suite: starts the
 * stand-in server, lets Robolectric create the Application and launch the launcher activity as the
 * manifest declares them, and saves what the screen shows under target/start/ (screen.png and
 * texts.txt).
 */
@RunWith(SokoTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void launch() throws IOException {
        TestServer.start();
        // visible() attaches the activity's window, so its views are shown before they are
        // measured and drawn.
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        // Exact measure specs force the tree to the bitmap's size, so the layout fills the whole
        // picture.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));

        File out = new File("target/start");
        // Creates the folder if it is missing; both output files are overwritten on each run.
        out.mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the image.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        Files.write(new File(out, "texts.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("Screen saved to target/start/screen.png; its texts:\n" + texts);
    }

    /**
     * Walks depth-first in child order, one line per non-empty TextView. A view that is not
     * VISIBLE is skipped together with all its children.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
