import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: Robolectric is the host. It starts the replacement server, points the company
 * URL setting at it, opens the launcher activity (or the one named by -Dstart.activity), follows
 * each activity the app starts and saves a screenshot of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start(0);
        System.setProperty("rce.company.url", server.getBaseUrl() + "/easic/company/detail");
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity");
        Intent intent = name == null || name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setComponent(new ComponentName(app, name));
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int step = 1; intent != null && step <= 10; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Let the screen run its timers and background work for up to 5 s
            intent = null;
            for (int i = 0; i < 50 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    intent = null; // a system screen, such as the permission request
                }
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(dir, String.format("%02d-%s.png", step, type.getSimpleName()));
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("screen " + step + ": " + type.getName() + " -> " + file);
        }
        server.stop();
    }
}
