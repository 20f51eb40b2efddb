package com.miletor.meteringdevice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The program's start (not a test; README, "Start"): the backend of stubs/server runs, the
 * launcher starts as Android starts it, every screen it goes on to is started in turn, and the
 * screen shown once all has settled is printed and saved as target/screen.png.
 * -Dstart.account=PHONE:PASSWORD starts with that account saved (a returning user);
 * -Dstart.tap=ID,ID taps those views of the settled screen, one after the other (a page view
 * turns to its next page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartDriver {

    @Test
    public void start() throws IOException {
        Backend.start();
        try {
            // The account is split at ":". Only the text between the first and second colon is
            // saved as the password.
            String account = System.getProperty("start.account", "");
            if (account.contains(":")) {
                RuntimeEnvironment.getApplication().getSharedPreferences("51jiliang", 0).edit()
                        .putBoolean("is_first", false).putString("account", account.split(":")[0])
                        .putString("password", account.split(":")[1]).commit();
            }
            Activity screen = settle(App.launch());
            // With the property unset, the split gives one empty id, which the check below skips.
            for (String id : System.getProperty("start.tap", "").split(",")) {
                if (!id.isEmpty()) {
                    // Each ID must name a view of the settled screen. An unknown name finds no
                    // view, and the tap then fails with an exception.
                    View view = screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
                    System.out.println("tap " + id);
                    // The page turn is one step forward, with no check for a last page.
                    if (view instanceof ViewPager) {
                        ((ViewPager) view).setCurrentItem(((ViewPager) view).getCurrentItem() + 1);
                    } else {
                        view.performClick();
                    }
                    screen = settle(screen);
                }
            }
            System.out.println("screen: " + screen.getClass().getName());
            for (String text : App.texts(screen)) {
                System.out.println("  " + text);
            }
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and target/ must already exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/screen.png");
        } finally {
            // In finally, so a failed start or tap still stops the backend.
            Backend.stop();
        }
    }

    /** Follows every screen the current one starts until none is started for 3 s. */
    private static Activity settle(Activity screen) {
        // The 3 s window opens again after every started screen. A chain of screens is followed
        // for as long as it goes on.
        long quiet = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quiet) {
            App.settle(100);
            Intent next = App.nextStarted();
            // Only screens of this app are followed. Intents with no component, or for another
            // package, are left unstarted.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(screen.getPackageName())) {
                System.out.println("start " + next.getComponent().getShortClassName());
                screen = App.start(next);
                quiet = System.currentTimeMillis() + 3000;
            }
        }
        return screen;
    }
}
