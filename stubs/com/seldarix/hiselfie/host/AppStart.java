/*
 * The start: the app's host here is Robolectric, so this boots the app in it as a phone would
 * from its launcher, on the device that Device.prepare describes. It plays the splash, then
 * follows every screen the app opens, writes a PNG of each screen (and dialog) shown under
 * target/screens/, and prints which screen is showing and each outside intent. The user's taps
 * come from the property start.do, steps separated by ';':
 *   click ID | tap ID [N-th item] | swipe left|right ID | key BACK|VOLUME_DOWN|... | dialog BUTTON-TEXT
 *   | wait SECONDS (app time and wall clock) | check N (ticks the N-th item of a grid or dialog list)
 *   | pick ID N (the N-th entry of a drop-down) | pinch out|in ID | tilt X Y (accelerometer, m/s2)
 * Screens open and close in Android's order: the old one pauses, the new one is created and
 * resumed, then the old one stops; a closing one pauses, the one below restarts and resumes, then
 * the closing one stops and is destroyed.
 * The pictures named by hiselfie.pictures are put in the phone's Pictures folder first; that
 * folder, with the photos the app saved, is copied to target/screens/Pictures when the start ends.
 */
package com.seldarix.hiselfie.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private final File screens = new File("target/screens");
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<ShadowActivity.IntentForResult> openedBy = new ArrayDeque<>();
    private Dialog shownDialog;
    private CharSequence lastToast;
    private int shot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.prepare(app);
        screens.mkdirs();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (String picture : System.getProperty("hiselfie.pictures", "").split(",")) {
            if (!picture.trim().isEmpty()) {
                pictures.mkdirs();
                Path file = new File(picture.trim()).toPath();
                Files.copy(file, pictures.toPath().resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        open(new ShadowActivity.IntentForResult(
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1, null));
        settle(3, false);
        for (String step : System.getProperty("start.do", "").split(";")) {
            if (!step.trim().isEmpty() && !stack.isEmpty()) {
                System.out.println("> " + step.trim());
                try {
                    run(step.trim().split("\\s+"));
                } catch (RuntimeException notThere) {
                    System.out.println("  cannot: " + notThere);
                }
                boolean waiting = step.trim().startsWith("wait ");
                settle(waiting ? Integer.parseInt(step.trim().substring(5)) : 2, waiting);
            }
        }
        copy(pictures.toPath(), new File(screens, "Pictures").toPath());
    }

    private void run(String[] step) throws Exception {
        Activity top = stack.peek().get();
        switch (step[0]) {
            case "click":
                view(step[1]).performClick();
                break;
            case "tap":
                View strip = view(step[1]);
                View item = step.length > 2 ? ((ViewGroup) strip).getChildAt(Integer.parseInt(step[2]) - 1) : strip;
                touch(strip, 0, item == strip ? 0 : item.getLeft(), item == strip ? 0 : item.getTop(), item);
                break;
            case "swipe":
                View preview = view(step[2]);
                touch(preview, step[1].equals("left") ? -1 : 1, 0, 0, preview);
                break;
            case "pinch":
                pinch(view(step[2]), step[1].equals("out"));
                break;
            case "pick":
                // opens the drop-down list (if it is not open yet) and taps its N-th entry
                view(step[1]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                ListPopupWindow dropDown = ShadowListPopupWindow.getLatestListPopupWindow();
                if (!dropDown.performItemClick(Integer.parseInt(step[2]) - 1)) {
                    System.out.println("  no entry " + step[2] + " in " + step[1]);
                }
                break;
            case "key":
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + step[1]);
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent event = new KeyEvent(action, code);
                    if (showingDialog() != null) {
                        shownDialog.dispatchKeyEvent(event);
                    } else {
                        top.dispatchKeyEvent(event);
                    }
                }
                break;
            case "dialog":
                Button button = find(showingDialog().getWindow().getDecorView(), Button.class, step[1]);
                button.performClick();
                break;
            case "wait":
                break;
            case "check":
                View root = showingDialog() != null ? shownDialog.getWindow().getDecorView()
                        : top.getWindow().getDecorView();
                AbsListView list = find(root, AbsListView.class, null);
                int index = Integer.parseInt(step[1]) - 1;
                View cell = list.getChildAt(index);
                View box = find(cell, CheckBox.class, null);
                if (box != null) {
                    box.performClick();
                } else {
                    list.performItemClick(cell, index, index);
                }
                break;
            case "tilt":
                SensorManager sensors = (SensorManager) top.getSystemService(Activity.SENSOR_SERVICE);
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                        .setValues(new float[]{Float.parseFloat(step[1]), Float.parseFloat(step[2]), 0})
                        .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
                break;
            default:
                System.out.println("unknown step: " + step[0]);
        }
    }

    /**
     * Runs the main looper for the given seconds of app time, each step also waiting for the app's
     * background tasks (saving, place and weather look-ups), then follows what the app did. With
     * wallClock, the same seconds also pass on the wall clock (the app names photos by it).
     */
    private void settle(int seconds, boolean wallClock) throws Exception {
        long began = System.currentTimeMillis();
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(30, TimeUnit.SECONDS);
            if (wallClock) {
                Thread.sleep(Math.max(0, began + (i + 1) * 250L - System.currentTimeMillis()));
            }
        }
        boolean changed = true;
        boolean followed = false;
        while (changed) {
            changed = false;
            Activity top = stack.peek().get();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                if (next.intent.getComponent() != null) {
                    ActivityController<? extends Activity> below = stack.peek().pause();
                    ShadowActivity.IntentForResult belowBy = openedBy.peek();
                    open(next);
                    below.stop();
                    if (below.get().isFinishing()) {
                        // it finished itself as it started the new screen (the splash does)
                        below.destroy();
                        stack.remove(below);
                        openedBy.remove(belowBy);
                    }
                    followed = true;
                } else {
                    System.out.println("intent: " + next.intent
                            + (next.intent.getData() == null ? "" : " " + next.intent.getDataString())
                            + (next.intent.getExtras() == null ? ""
                            : " " + next.intent.getExtras()));
                }
                changed = true;
            } else if (top.isFinishing()) {
                close();
                followed = true;
                if (stack.isEmpty()) {
                    System.out.println("the app has closed");
                    return;
                }
                changed = true;
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
        Dialog dialog = showingDialog();
        if (dialog != null) {
            snapshot(dialog.getWindow().getDecorView(), "dialog");
        } else if (!followed) {
            Activity top = stack.peek().get();
            snapshot(top.getWindow().getDecorView(), top.getClass().getSimpleName());
        }
    }

    private void open(ShadowActivity.IntentForResult next) throws Exception {
        Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next.intent);
        stack.push(controller);
        openedBy.push(next);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("showing: " + type.getSimpleName());
        snapshot(controller.get().getWindow().getDecorView(), type.getSimpleName());
    }

    private void close() throws Exception {
        ActivityController<? extends Activity> finished = stack.pop();
        ShadowActivity.IntentForResult by = openedBy.pop();
        Activity activity = finished.get();
        finished.pause();
        Activity below = stack.isEmpty() ? null : stack.peek().restart().get();
        if (below != null) {
            if (by.requestCode >= 0) {
                shadowOf(below).receiveResult(by.intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            stack.peek().resume();
        }
        finished.stop().destroy();
        if (below != null) {
            System.out.println("showing: " + below.getClass().getSimpleName());
            snapshot(below.getWindow().getDecorView(), below.getClass().getSimpleName());
        }
    }

    private Dialog showingDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        shownDialog = latest != null && latest.isShowing() ? latest : null;
        return shownDialog;
    }

    private View view(String idName) {
        Activity top = stack.peek().get();
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        View root = showingDialog() != null ? shownDialog.getWindow().getDecorView()
                : top.getWindow().getDecorView();
        return root.findViewById(id);
    }

    /** A tap at the target's centre (the view or one of its items), or a fling of 300 px to the given side. */
    private void touch(View view, int side, float left, float top, View target) {
        long down = SystemClock.uptimeMillis();
        float x = left + target.getWidth() / 2f;
        float y = top + target.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (side != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE,
                    x + side * 150, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP,
                x + side * 300, y, 0));
    }

    /**
     * Two fingers go down 200 px apart across the view's centre, move apart to 400 px (out) or
     * together to 40 px (in) in five steps, then lift where they are.
     */
    private void pinch(View view, boolean out) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i].x = x + (i == 0 ? -100 : 100);
            at[i].y = y;
        }
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerUp = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, pointerDown, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int step = 1; step <= 5; step++) {
            float half = 100 + step * (out ? 20 : -16);
            at[0].x = x - half;
            at[1].x = x + half;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 + step * 20, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, pointerUp, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 310, MotionEvent.ACTION_UP, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The first shown view of the given kind (with the given text, if one is given). */
    private <T extends View> T find(View view, Class<T> kind, String text) {
        if (kind.isInstance(view) && view.isShown() && (text == null
                || ((Button) view).getText().toString().equalsIgnoreCase(text))) {
            return kind.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), kind, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void snapshot(View root, String name) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + file);
    }

    private static void copy(Path from, Path to) throws Exception {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (java.util.stream.Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("  saved photo: " + target);
                }
            }
        }
    }
}
