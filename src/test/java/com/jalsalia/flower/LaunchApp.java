package com.jalsalia.flower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app as the launcher would, against the stand-in server: the Application from the
 * manifest, then the launcher Activity; runs it for app.seconds (default 8), follows each Activity
 * the app goes to, prints the view tree of the one in front and writes a screenshot of it to
 * target/screenshots/. Run: mvn -q test -Dtest=LaunchApp [-Dapp.seconds=N]
 * With -Dapp.province=广东省 the user is a returning one (the guide done), who picks that province
 * in the picker the app opens, and goes on to Home.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        // native graphics looks up its Java classes once, from the first thread that draws: let it
        // be this one, not one of the app's background threads (which can't see them)
        Bitmap warm = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        warm.copyPixelsToBuffer(java.nio.IntBuffer.allocate(4));
        new Canvas(warm).drawColor(Color.WHITE);
        Application app = RuntimeEnvironment.getApplication();
        String province = System.getProperty("app.province");
        if (province != null) {
            AppStart.returningUser();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> cls = Class.forName(launch.getComponent().getClassName());
        System.out.println("[LaunchApp] " + app.getClass().getName() + " started; launcher " + cls.getName());
        Activity front = (Activity) Robolectric.buildActivity((Class<Activity>) cls, launch).setup().visible().get();

        long end = System.currentTimeMillis() + Long.getLong("app.seconds", 8L) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<?> nextCls = Class.forName(next.getComponent().getClassName());
                System.out.println("[LaunchApp] -> " + nextCls.getName());
                front = (Activity) Robolectric.buildActivity((Class<Activity>) nextCls, next).setup().visible().get();
                if (province != null && front instanceof com.jalsalia.flower.ui.activity.HXWareActivity) {
                    AppStart.pickProvince(front, province);
                }
            }
        }
        if (front instanceof com.jalsalia.flower.ui.activity.HomeActivity) {
            // the user slides the welcome pane away to see the brands
            ((android.support.v4.widget.SlidingPaneLayout) front.findViewById(R.id.sliding_pane_layout)).closePane();
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                Thread.sleep(100);
            }
        }
        System.out.println("[LaunchApp] in front: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        dump(root, "");
        File png = screenshot(root, front.getClass().getSimpleName());
        System.out.println("[LaunchApp] screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = (v.getId() >>> 24) == 0x7f ? idName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private static File screenshot(View root, String name) throws Exception {
        if (root.getWidth() == 0) {
            int w = root.getResources().getDisplayMetrics().widthPixels;
            int h = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
