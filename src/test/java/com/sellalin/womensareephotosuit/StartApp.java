/*
 * Launches the app's menu screen under Robolectric after Device.setUp, then reports what it
 * reached: the stored ads JSON, the template JSON's length, the screen's class, an indented dump
 * of the visible view tree and a PNG of the drawn decor view. print walks that tree depth first
 * and adds two spaces of indent per level.
 */
package com.sellalin.womensareephotosuit;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher under Robolectric with the stand-ins, as the README's start
 * command does: prints the screen it reaches and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.setUp();
        MenuActivity menu = Device.launch();
        View root = menu.getWindow().getDecorView();
        System.out.println("Stored ads JSON: " + menu.appUtility.getAdsJson());
        System.out.println("Stored template JSON: " + menu.appUtility.getTemplateJson().length() + " characters");
        System.out.println("Screen: " + menu.getClass().getSimpleName());
        print(root, "  ");
        // The target directory must already exist, or FileOutputStream throws. Try-with-resources
        // closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            Device.draw(root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture saved to target/screen.png");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with no id print no "#name".
        String id = view.getId() != View.NO_ID ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
