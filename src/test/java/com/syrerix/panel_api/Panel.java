package com.syrerix.panel_api;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import java.io.IOException;
import java.net.Socket;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts stubs/panel.py where surefire's proxy settings point (as a class rule, for the test class's time),
 * and runs the app's AsyncTasks to their end.
 */
class Panel extends ExternalResource {

    private Process process;

    @Override
    protected void before() throws Exception {
        int port = Integer.getInteger("https.proxyPort");
        process = new ProcessBuilder("python3", "stubs/panel.py", String.valueOf(port),
                "target/panel-cert.pem", "target/panel-key.pem")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        for (int i = 0; i < 100 && process.isAlive(); i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        process.destroy();
        throw new IllegalStateException("stubs/panel.py did not start on port " + port);
    }

    @Override
    protected void after() {
        process.destroy();
    }

    /** Makes the app's AsyncTasks wait until finish() runs them. */
    static PausedExecutorService holdTasks() {
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        return tasks;
    }

    static void finish(PausedExecutorService tasks) {
        tasks.runAll();
        shadowOf(getMainLooper()).idle();
    }

    /** Types the code into LoginActivity, presses its button and waits for the panel's answer. */
    static LoginActivity login(String code) {
        PausedExecutorService tasks = holdTasks();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.code)).setText(code);
        activity.findViewById(R.id.loginButton).performClick();
        finish(tasks);
        return activity;
    }
}
