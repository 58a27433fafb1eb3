/*
 * Drives the app as an Android device would, under Robolectric. launch first resets the state that
 * outlives a test in the JVM (EventBus's poster flag and subscribers, the player singletons),
 * points the pay settings at the backend, and starts the launcher activity. run, until and
 * untilPlaySettled then advance the main looper in 50 ms steps. On each step they follow the
 * services, activities and permission requests the app issued, draw a frame, and record the
 * screen's text whenever it changes. press and tap send remote keys and touches to the top window,
 * and every other call needs launch first, since activity() reads the controller that launch sets.
 */
package cn.calnovo.karaoke.box.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.dialog.content.LoginQrDialog;
import cn.calnovo.karaoke.box.model.event.EventOpenSongListPage;
import cn.calnovo.karaoke.box.player.core.CachedLoopPlayList;
import cn.calnovo.karaoke.box.player.core.LoopPlayList;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.service2.KeyEventDispatcher;
import com.calnovo.activity.CubeFragmentActivity;
import com.calnovo.epg.model.target.TargetUrlOpen;
import com.calnovo.ui.dialog.UniversalDialog;
import com.dalsaria.dangbeipaysdknew.base.util.PayConstants;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part of the app's start under Robolectric (what Android does on a TV box): the package is
 * installed with its permissions granted, its launcher activity (from the manifest) is started, and the
 * activities and services the app starts are started in turn while the main thread runs. Each screen
 * reached (the activity, the fragment shown and its visible texts, a dialog on top) is reported.
 */
public class AppHost {
    /**
     * Each screen change and each key or tap is printed here.
     */
    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Services created so far, keyed by class name; a service is created once, and each later
     * start of it only gets another start command.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Every distinct screen in the order it was reached; run appends only when a screen differs
     * from the last one recorded.
     */
    private final List<String> screens = new ArrayList<>();
    /**
     * The latest controller of each activity class; startActivity reads it to find a running
     * singleTask activity or a finished one to destroy.
     */
    private final Map<String, ActivityController<? extends Activity>> running = new HashMap<>();
    /**
     * The activity in front, set by each startActivity and read by activity(), so it is null until
     * launch.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * The shadow keeps returning its last request, so this keeps followStarts from answering the
     * same request on every step.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Made on the first drawFrame and reused for every later frame.
     */
    private Canvas display;

    public AppHost(PrintStream out) {
        this.out = out;
    }

    /** The launcher's intent for this package, as the TV's launcher builds it. */
    public Intent launcherIntent() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Null when the package declares no launcher activity, so the run fails here rather than
        // at the start.
        if (intent == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return intent;
    }

    /** Installs the package (its permissions granted) and starts the activity the intent names. */
    public void launch(Intent intent) throws Exception {
        // Granting every requested permission up front means checkSelfPermission in followStarts
        // reports each runtime request as granted.
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // The array is null for a package that requests no permissions.
        if (permissions != null) {
            shadowOf(app).grantPermissions(permissions);
        }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV, driven by its remote
        // the TV's storage has room for the song cache (Robolectric's StatFs gives every disk no blocks): 8 of 16 GB free
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 4 << 20, 2 << 20, 2 << 20);
        // These resets run before startActivity, so nothing the new activity does meets the
        // previous test's state.
        freeMainThreadPoster();
        dropPlayerController();
        ApiManager.getInstance().refreshApiService(); // a started process asks the backend it is set to, not an earlier start's
        URI backend = URI.create(ApiConfig.baseUrl); // the pay server's stand-in is the backend stand-in's: the pay SDK's settings
        System.setProperty("dalsaria.pay.host", backend.getHost());
        // A URL with no explicit port gives -1, which is taken as port 80.
        System.setProperty("dalsaria.pay.port", String.valueOf(backend.getPort() < 0 ? 80 : backend.getPort()));
        // Called only after both properties are set.
        PayConstants.read();
        dropEarlierStart();
        shadowOf(app).declareActionUnbindable("cn.calnovo.handwrite.aidl"); // no handwriting app on this TV: its service does not bind
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // an unbind calls nothing back, as on Android
        // a bindService to a service of this package that the manifest declares creates it and hands over its onBind binder
        System.setProperty("robolectric.bindRealServices", "true");
        ((TestApp) app).host = this; // the TV ends this run at the test's end
        // Runs last, once every setting above is in place.
        startActivity(intent);
    }

    /**
     * The end of the app's run (the test's): MainActivity's mic playback ends as its onDestroy ends it (KeyEventDispatcher),
     * so its write loop stops; the rest of its destroy is not run, as its saves (the play list) would outlast the test's cleanup.
     */
    void end() {
        // Only MainActivity's controller is looked up; other activities and the services are left
        // as they are.
        ActivityController<? extends Activity> main = running.get(MainActivity.class.getName());
        // Skipped when there is no such activity yet or it is already destroyed, so its end does
        // not run twice.
        if (main != null && !main.get().isDestroyed()) {
            KeyEventDispatcher.getInstance().onDestroy(main.get());
        }
    }

    /** A USB device plugged into the TV before the start, its use permitted (as a user grants it): a mic receiver. */
    public void plugUsbDevice(int vendorId, int productId) {
        // The device path carries the product id on bus 001, so devices with different product ids
        // get different names.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/" + productId, vendorId, productId, 0, 0, 0,
                "maker", "usb device", "1.0", new UsbConfiguration[0], "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
        // The second argument grants this package use of the device, so no permission prompt is
        // needed.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        // Broadcast as a plug-in is on a device, for receivers registered for the attach action.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** Runs the main thread for up to {@code millis}, until the screen has not changed for {@code settleMillis}. */
    public String run(long millis, long settleMillis) throws Exception {
        // Both limits use wall-clock time while idleFor advances the looper's clock, so one pass
        // costs about 50 ms of each.
        long end = System.currentTimeMillis() + millis;
        // The settle timer starts at the call. For example, run(3000, 1000) returns about a second
        // after the last change and at most after three seconds.
        long changed = System.currentTimeMillis();
        // Starting from the last recorded screen means a screen unchanged since the previous call
        // is neither printed nor recorded again.
        String last = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - changed < settleMillis) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Starts and permission requests made during this step are handled before the frame is
            // drawn and the screen is read.
            followStarts();
            drawFrame();
            String screen = screen();
            if (!screen.equals(last)) {
                screens.add(screen);
                out.println(screen);
                last = screen;
                changed = System.currentTimeMillis();
            }
        }
        // The latest recorded screen, or null if none was ever recorded.
        return last;
    }

    /** Runs the main thread until the condition holds or {@code millis} pass; whether it holds. */
    public boolean until(long millis, BooleanSupplier condition) throws Exception {
        // The condition is checked before each round, and each run(500, 500) stops after at most
        // half a second, so 30 000 ms allows about 60 rounds.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            run(500, 500);
        }
        // Checked once more, so a condition that turns true during the last round still counts.
        return condition.getAsBoolean();
    }

    /**
     * Runs until the start's own play has settled (the idle playbill's song chosen and its load answered), then a
     * second more, as the player takes no quicker switch; whether it settled. A song ordered while that load runs waits
     * for the playbill's song to end (MainActivity.eventListUpdate leaves a loading player be).
     */
    public boolean untilPlaySettled() throws Exception {
        // Settled means the controller has a current song and is not locked, waited for up to 30
        // seconds.
        boolean settled = until(30_000, () -> PlayerController.getInstance().getCurrentMusicInfo() != null
                && !PlayerController.getInstance().isLocked());
        // The extra run happens whether or not play settled.
        run(1_500, 1_500);
        return settled;
    }

    /**
     * A key of the remote, to the window on top (a dialog shown over the activity, else the activity); an arrow
     * that no view takes moves the focus, as the input system's focus navigation does.
     */
    public void press(int keyCode) {
        long now = SystemClock.uptimeMillis();
        // A dialog over the activity takes the key instead of the activity.
        Dialog dialog = topDialog();
        Window window = dialog != null ? dialog.getWindow() : activity().getWindow();
        boolean taken = false;
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(now, now, action, keyCode, 0);
            boolean handled = dialog != null ? dialog.dispatchKeyEvent(event) : activity().dispatchKeyEvent(event);
            // A handled UP does not count, so only the DOWN decides whether focus moves.
            taken |= handled && action == KeyEvent.ACTION_DOWN; // the input system moves the focus on a DOWN no view took
        }
        // Only the four arrows map to a direction; every other key gives 0 and never moves focus.
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_UP
                ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (!taken && direction != 0) {
            ViewGroup root = (ViewGroup) window.getDecorView();
            View focused = root.findFocus();
            // With nothing focused, the search starts from the window root with no current view.
            View next = focused != null ? focused.focusSearch(direction) : FocusFinder.getInstance().findNextFocus(root, null, direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        // Printed whether or not any view took the key.
        out.println("key " + KeyEvent.keyCodeToString(keyCode));
    }

    /**
     * A finger's touch at the view's centre on a phone, to the window the view is in (a dialog's or the activity's);
     * as on a device, a touch puts the app in touch mode.
     */
    public void tap(View view) {
        // Set before the events go out, so focus and click handling see touch mode for this tap.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        int[] at = new int[2];
        // These are window-relative coordinates, matching the root the events go to. For example,
        // an 80 x 40 view at 100,200 is touched at 140,220.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            // Dispatching through the root lets parents intercept the touch as on a device,
            // instead of handing it straight to the view.
            view.getRootView().dispatchTouchEvent(event);
            // Each obtained event goes back to the pool after dispatch.
            event.recycle();
        }
        // A text view is named by its text, and any other view by its class.
        out.println("tap " + (view instanceof TextView ? ((TextView) view).getText() : view.getClass().getSimpleName()));
    }

    /**
     * The TV's display draws a frame of the activity's window and a dialog on top (Robolectric draws none): a view that
     * moves as it is drawn (a Scroller's computeScroll, as the player's control bar) moves as on the screen.
     */
    private void drawFrame() {
        // Made once at a fixed size and drawn over on every frame without clearing.
        if (display == null) {
            display = new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
        }
        // The activity is drawn first, then the dialog, so the dialog's window lands on top.
        activity().getWindow().getDecorView().draw(display);
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().draw(display);
        }
    }

    /**
     * EventBus's main-thread poster (one per JVM) posts one message to the main looper and stays "active" until it
     * runs; Robolectric empties the main looper between tests, so a message left by an earlier test never runs and
     * the app's main-thread events stop for good. A booting device has no such stale message: drop the flag.
     */
    private static void freeMainThreadPoster() throws Exception {
        // Reflection on EventBus's private field names, which have to match the EventBus library
        // in use.
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        // Only the flag is cleared; nothing else in the poster is touched.
        active.setBoolean(poster, false);
    }

    /**
     * A started process makes its player controller and play lists anew; those an earlier test's start left hold that
     * test's player view, songs and choice times (the next start would play on with them, as another user, or, with
     * the idle playbill already listed, start no song at all).
     */
    private static void dropPlayerController() throws Exception {
        Field instance = PlayerController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field drops the singleton; the play lists keep their instances and
        // are emptied through reset.
        instance.set(null, null);
        NormalPlayList.getInstance().reset();
        LoopPlayList.getInstance().reset();
        CachedLoopPlayList.getInstance().reset();
    }

    /**
     * A started process has no activity or fragment of an earlier start listening on its EventBus, and no sticky
     * event left: those an earlier test's start left would take the events of this one (an update found, a push).
     */
    @SuppressWarnings("unchecked")
    private static void dropEarlierStart() throws Exception {
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        // The subscriber keys are copied first because unregister changes the map being iterated.
        for (Object subscriber : new ArrayList<>(((Map<Object, ?>) field.get(EventBus.getDefault())).keySet())) {
            // Only activities and fragments are unregistered; other subscribers stay registered
            // across starts.
            if (subscriber instanceof Activity || subscriber instanceof Fragment) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    public Activity activity() {
        // Throws NullPointerException before launch, as no controller is set yet.
        return controller.get();
    }

    /** The page the activity shows (its current fragment), or null. */
    public Fragment page() {
        Activity activity = activity();
        // CubeFragmentActivity names its current fragment itself; other fragment activities have
        // their fragments scanned.
        if (activity instanceof CubeFragmentActivity) {
            return ((CubeFragmentActivity) activity).getCurrentFragment();
        }
        if (activity instanceof FragmentActivity) {
            Fragment shown = null;
            // The last visible fragment in the manager's list wins, so with two visible the later
            // one counts.
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    shown = fragment;
                }
            }
            return shown;
        }
        // A plain Activity has no page.
        return null;
    }

    public List<String> screens() {
        // Returns the live history, not a copy, so later runs keep adding to it.
        return screens;
    }

    /** Opens a song album of a kind as the song full screen's album row does (MainActivity.openSongListPage). */
    public void openSongAlbum(String groupType, String type, String id) {
        TargetUrlOpen album = new TargetUrlOpen();
        album.setNs("songAlbum");
        album.setType(type);
        album.setId(id);
        album.setGroupType(groupType);
        // Whichever subscriber takes this event opens the page; running the host afterwards
        // records it as a screen.
        EventBus.getDefault().post(new EventOpenSongListPage(album, id));
    }

    /** The uuid of the login QR the app shows (LoginQrDialog asks user/loginCode for it), once it has one: the phone scans it. */
    public String loginQrUuid() throws Exception {
        Field uuid = LoginQrDialog.class.getDeclaredField("uuid");
        uuid.setAccessible(true);
        // Up to 100 rounds of run(100, 50), each about 50 to 100 ms, so roughly five to ten
        // seconds pass before it gives up.
        for (int i = 0; i < 100; i++) {
            // Casts the front activity to FragmentActivity and looks for the dialog fragment whose
            // content is a LoginQrDialog.
            for (Fragment shown : ((FragmentActivity) activity()).getSupportFragmentManager().getFragments()) {
                if (shown instanceof UniversalDialog && ((UniversalDialog) shown).getContentProvider() instanceof LoginQrDialog
                        && uuid.get(((UniversalDialog) shown).getContentProvider()) != null) {
                    return (String) uuid.get(((UniversalDialog) shown).getContentProvider());
                }
            }
            run(100, 50);
        }
        throw new AssertionError("no login QR shown");
    }

    private void followStarts() throws Exception {
        Intent next;
        // The queue is read until empty; startService takes intents of other packages off it and
        // drops them.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
        }
        Activity activity = activity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            // Each result is the permission's current grant state, so permissions granted at
            // launch come back granted and any others denied.
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
            }
            // Delivered straight to the activity, as the system does when a permission dialog
            // closes.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // Only the front activity's started intents are read, and intents for other packages are
        // taken off and dropped.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (ours(next)) {
                // A finishing activity is destroyed as it leaves. Otherwise it only stops, so a
                // later start or singleTask intent can bring it back.
                if (activity.isFinishing()) {
                    controller.pause().stop().destroy();
                } else {
                    controller.pause().stop();
                }
                startActivity(next);
                // Only the first of this package's starts is followed; the new activity is the one
                // polled from the next step on.
                return;
            }
        }
    }

    private boolean ours(Intent intent) {
        // An implicit intent, with no component, is never counted as this package's.
        return intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName());
    }

    /** Starts the activity; a singleTask activity that runs already gets the intent instead (onNewIntent) and comes to the front. */
    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws Exception {
        // The intent must name a component; launch and followStarts pass only such intents.
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> started = running.get(name);
        if (started != null && started.get().isFinishing() && !started.get().isDestroyed()) {
            started.pause().stop().destroy(); // a finished activity (the app's exit) is gone before it is started anew
        }
        // After the destroy above, isDestroyed is true, so a finished singleTask activity is built
        // anew rather than reused.
        if (started != null && !started.get().isDestroyed()
                && app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // newIntent, then restart and resume, bring the stopped instance back to the front
            // instead of making another.
            controller = started.newIntent(intent).restart().resume();
            return;
        }
        // setup runs the whole create-to-resume sequence, and the new controller replaces that
        // class's entry in the map.
        controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
        running.put(name, controller);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        if (!ours(intent)) {
            return;
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        // The first start of a class creates the service; later starts reuse that instance.
        if (service == null) {
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, service);
        }
        // Each start delivers its intent through onStartCommand, as another start would on a
        // device.
        service.withIntent(intent).startCommand(0, services.size());
    }

    /** The dialog shown on top, or null. */
    public Dialog topDialog() {
        Dialog top = null;
        // The last dialog still showing in the shadow's list is taken as the one on top; dismissed
        // dialogs are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                top = dialog;
            }
        }
        return top;
    }

    /**
     * Builds one record per screen, such as "screen: MainActivity > HomeFragment", a texts line,
     * and a dialog line when one is up. run compares these strings to spot a change.
     */
    private String screen() {
        Fragment page = page();
        StringBuilder screen = new StringBuilder("screen: ").append(activity().getClass().getSimpleName());
        if (page != null) {
            screen.append(" > ").append(page.getClass().getSimpleName());
            // With a page, only the page's own view is read, not the rest of the activity.
            screen.append("\n  texts: ").append(texts(page.getView()));
        } else {
            screen.append("\n  texts: ").append(texts(activity().getWindow().getDecorView()));
        }
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            screen.append("\n  dialog: ").append(texts(dialog.getWindow().getDecorView()));
        }
        return screen.toString();
    }

    private static String texts(View root) {
        // A LinkedHashSet keeps first-seen order and drops repeats, so texts A, B, A give "A | B".
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, Set<String> texts) {
        // A hidden view ends the walk of its whole subtree; the null check covers a page that has
        // no view yet.
        if (view == null || !view.isShown()) {
            return;
        }
        // Blank texts are skipped and the rest are trimmed, with line breaks made spaces so each
        // part of a record stays on one line.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
