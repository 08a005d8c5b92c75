package com.brirevia.ebap.mer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.ui.activity.shop.ShopListActivity;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog;
import com.brirevia.ebap.mer.ui.view.TimeButton;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.ui.activity.GuideAPPActivity;
import com.brirevia.ebap.mer.ui.activity.PrivacyTipsActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import loopback.LoopbackServers;
import loopback.MerchantGateway;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the system's part for the start and the tests under Robolectric: starts the loopback
 * servers, launches MainActivity as the manifest says, then keeps running the main looper (and
 * waiting for background threads) while it launches every activity and service the app starts,
 * hands activity results back, until the screen settles.
 */
public final class AppRunner {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Activity> requesters = new ArrayList<>();
    private final List<Intent> requestIntents = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    /** Services started so far in this JVM: their background pollers end with the process. */
    private static final List<Service> SERVICES = new ArrayList<>();
    /** Activity intents for other apps (no component: dialer, installer, browser, ...), oldest first. */
    public final List<Intent> outside = new ArrayList<>();

    public AppRunner() throws Exception {
        // The loopback servers must be up before the app makes its first call.
        LoopbackServers.startAll();
        newProcess();
    }

    /**
     * The app's process state that outlives a test in this JVM, as a new process has it: no tap
     * remembered by the double-tap guard (an earlier test's tap, on its own clock, would drop this one's),
     * a new session, no poller of an earlier test's services (TimingServices' executor) left running,
     * no SMS countdown (TimeButton) of an earlier test on its own clock.
     */
    public static void newProcess() throws ReflectiveOperationException {
        AppSession.getInstance().logout();
        for (Service service : SERVICES) {
            // ExecutorService fields are found by type, so a newly added poller field is stopped
            // without being named here.
            for (Field field : service.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(service);
                if (value instanceof ExecutorService) {
                    ((ExecutorService) value).shutdownNow();
                }
            }
        }
        // Clearing the list means the next reset only stops services from the test that started
        // them.
        SERVICES.clear();
        Field lastClick = DeviceInfo.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Zero means the first tap of this test is never inside the double-tap window.
        lastClick.setLong(null, 0);
        Field countdowns = TimeButton.class.getDeclaredField("RUNNING");
        countdowns.setAccessible(true);
        ((SparseArray<?>) countdowns.get(null)).clear();
    }

    public AppRunner launch() {
        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        settle();
        return this;
    }

    /** Launches the app and goes on as a first-time user does: agrees to the privacy tips, leaves the guide. */
    public AppRunner launchToHome() {
        launch();
        if (top() instanceof PrivacyTipsActivity) {
            click("同意");
        }
        if (top() instanceof GuideAPPActivity) {
            click("立即体验");
        }
        return this;
    }

    /**
     * From the home screen, logs the user in with phone and password on the user's usual device (the
     * gateway knows this one, so no SMS check), and picks the shop or branch when the list is shown.
     */
    public AppRunner login(String phone, String password, String shopName) {
        // Setting the staff's termCode to this device's id makes the gateway treat it as a known
        // device.
        MerchantGateway.get().state.staffByPhone(phone).termCode = DeviceInfo.getDeviceId();
        click("登录");
        ((TextView) top().findViewById(R.id.et_login_phone)).setText(phone);
        ((TextView) top().findViewById(R.id.et_login_pwd)).setText(password);
        top().findViewById(R.id.btn_login).performClick();
        settle();
        if (top() instanceof ShopListActivity) {
            View row = find(top().getWindow().getDecorView(), shopName);
            // The click goes to the row item, the RecyclerView's direct child, not to the matched
            // text view inside it.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.performClick();
            settle();
        }
        // the home screen drops a second tap within a second
        SystemClock.sleep(1100);
        return this;
    }

    /** The activity on top (the shown screen). */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Clicks the shown view with this text on the top screen, then lets the app settle. */
    public AppRunner click(String text) {
        View view = find(top().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view \"" + text + "\" on\n" + screen());
        }
        view.performClick();
        settle();
        return this;
    }

    /**
     * Runs the main looper until nothing is left for the app to do for 1.5 s (20 s at most): no task
     * of the app queued on the main looper, no gateway call in flight, no activity or service to
     * start or to finish. The SDKs' periodic background tasks (xUtils task handler) don't count.
     */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end) {
            // Busy is sampled before idle() so that work queued earlier counts. startNext and
            // popFinished run afterwards so that anything the looper started is handled in the
            // same round.
            boolean busy = appTaskQueued() || callsInFlight();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= startNext();
            busy |= popFinished();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1500) {
                return;
            }
            sleep();
        }
        System.err.println("settle: still busy after 20 s: " + busy);
    }

    /** What kept the last settle busy (printed when it gives up). */
    private static String busy = "";

    private static boolean appTaskQueued() {
        try {
            // These fields are the queue's private message list. Without them, the fallback isIdle
            // also counts xUtils tasks.
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
                // a delayed task waits for the test to move the clock (idleFor)
                boolean due = m.getWhen() <= SystemClock.uptimeMillis();
                // A message with no target, a sync barrier, counts as app work.
                if (due && (m.getTarget() == null || !m.getTarget().getClass().getName().startsWith("org.xutils."))) {
                    busy = "main looper: " + m;
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            return !shadowOf(Looper.getMainLooper()).isIdle();
        }
    }

    private static boolean callsInFlight() {
        OkHttpClient client = RetrofitManager.getInstance().httpClient;
        // httpClient can be null until the app makes its first call.
        if (client != null && client.dispatcher().runningCallsCount() > 0) {
            busy = "calls: " + client.dispatcher().runningCalls().get(0).request().url();
            return true;
        }
        return false;
    }

    private boolean startNext() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        // A service intent with no component is dropped without being built, and the activity
        // queue is still checked in the same round.
        if (service != null && service.getComponent() != null) {
            buildService(service);
            return true;
        }
        // a start from an activity is also logged with its request code
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return false;
        }
        // the loading overlay (LoadingDialog) asks for no results: a start for a result comes from the screen below it
        Activity from = null;
        // Walks down past LoadingDialog screens and stops at the first screen that is not one.
        for (int i = stack.size() - 1; i >= 0 && (from == null || from instanceof LoadingDialog); i--) {
            from = stack.get(i).get();
        }
        ShadowActivity.IntentForResult forResult = from == null ? null : shadowOf(from).peekNextStartedActivityForResult();
        int requestCode = -1;
        // The pending start for a result belongs to this start only if it holds the very same
        // Intent object.
        if (forResult != null && forResult.intent == intent) {
            requestCode = shadowOf(from).getNextStartedActivityForResult().requestCode;
            // The screen found above may not be the one that asked, so requester() picks the
            // activity flagged as having started one.
            from = requestCode >= 0 ? requester() : from;
        }
        if (intent.getComponent() != null) {
            open(intent, requestCode >= 0 ? from : null);
        } else {
            // Intents for other apps are only recorded here for the tests to inspect.
            outside.add(intent);
        }
        return true;
    }

    /**
     * The started-activity queue is the app's, not the screen's: the requester is the topmost screen
     * that started one for a result (it may be under a loading screen it opened first).
     */
    private Activity requester() {
        try {
            Field started = Activity.class.getDeclaredField("mStartedActivity");
            started.setAccessible(true);
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (started.getBoolean(a)) {
                    // The flag is reset so the same activity is not taken as the requester of a
                    // later start.
                    started.setBoolean(a, false);
                    return a;
                }
            }
        } catch (ReflectiveOperationException e) {
            // the top screen then
        }
        return top();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity requester) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // requesters and requestIntents line up with the top of the stack. Screens added by
            // launch have no entry.
            requesters.add(requester);
            requestIntents.add(intent);
            // A top screen that is already finishing is not stopped here, because popFinished
            // destroys it.
            if (!stack.isEmpty() && !top().isFinishing()) {
                stopped.add(stack.get(stack.size() - 1).pause().stop());
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void buildService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            SERVICES.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys finished activities; a finished activity started for a result hands it back. */
    private boolean popFinished() {
        boolean any = false;
        // Walking down from the top keeps lower indexes valid after stack.remove(i).
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) {
                continue;
            }
            any = true;
            // For example, with 4 screens and 3 requesters, stack index 1 maps to entry 0. The
            // launched MainActivity at index 0 gives -1, so it returns no result.
            int index = i - (stack.size() - requesters.size());
            Activity requester = index >= 0 ? requesters.remove(index) : null;
            Intent request = index >= 0 ? requestIntents.remove(index) : null;
            ActivityController<? extends Activity> finished = stack.remove(i);
            (stopped.remove(finished) ? finished : finished.pause().stop()).destroy();
            // A result is delivered only while the requester is still alive.
            if (requester != null && !requester.isFinishing()) {
                shadowOf(requester).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
        }
        // the screen below comes back to the foreground
        if (any && !stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
            stack.get(stack.size() - 1).restart().resume();
        }
        return any;
    }

    /** The top screen: its activity, then each shown view's id and text. */
    public String screen() {
        StringBuilder sb = new StringBuilder("activity ").append(top().getClass().getName()).append('\n');
        describe(top().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private void describe(View v, StringBuilder sb) {
        // Hidden views are skipped together with all their children.
        if (!v.isShown()) {
            return;
        }
        String id = v.getId() == View.NO_ID ? "" : idName(v.getId());
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            sb.append("  ").append(id.isEmpty() ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            sb.append(text.isEmpty() ? "" : " \"" + text.replace("\n", " ") + "\"").append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                describe(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private String idName(int id) {
        try {
            return top().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // Only an exact text match counts. contentEquals compares styled text by its characters.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared.
            Thread.currentThread().interrupt();
        }
    }
}
