/*
 * Checks LoginActivity against the stub panel. A known code fills Global's live and movie lists,
 * saves the code in the user_info preferences and starts PlayerActivity. A code that is already
 * saved logs in when the activity is created. An empty or unknown code only shows a message. The
 * titles, counts and user names asserted here are what the stub answers for each code.
 */
package com.syrerix.panel_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.syrerix.panel_api.model.Category;
import com.syrerix.panel_api.model.Global;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * As a class rule, the stub panel starts once before this class's tests and stops after them.
     */
    @ClassRule
    public static final Panel PANEL = new Panel();

    private static String message(LoginActivity activity) {
        return ((TextView) activity.findViewById(R.id.loginMessage)).getText().toString();
    }

    private static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    private static void assertPlayerStarted(LoginActivity activity) {
        // getNextStartedActivity returns the next Intent the activity started, or null when none
        // was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void knownCodeLoadsThePanelSavesTheCodeAndOpensThePlayer() {
        LoginActivity activity = Panel.login("123456");

        assertPlayerStarted(activity);
        // The text itself is the failure message, so a wrong answer shows what the panel said; the
        // expiry date follows the prefix.
        assertTrue(message(activity), message(activity).startsWith("Your subscription is Active, expire at "));
        assertEquals(2, Global.liveList.size());
        Category news = Global.liveList.get(0);
        assertEquals("News", news.title);
        assertEquals("World News", news.pChannels.get(1).title);
        assertEquals(1, Global.liveList.get(1).pChannels.size());
        assertEquals("The Long Road", Global.movieList.get(0).pChannels.get(0).title);
        assertEquals(3, Global.nblives);
        assertEquals("alice", Global.username);
        assertEquals("123456", saved().getString("code", ""));
    }

    @Test
    public void savedCodeLogsInAgainAtStart() {
        // commit writes synchronously, so the code is stored before the activity is built.
        saved().edit().putString("code", "654321").commit();
        // Tasks are held before creation, so the login the activity starts on its own can be run
        // to its end by finish.
        PausedExecutorService tasks = Panel.holdTasks();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Panel.finish(tasks);

        assertPlayerStarted(activity);
        assertEquals("Your subscription is Active", message(activity));
        assertEquals("bob", Global.username);
    }

    @Test
    public void emptyOrUnknownCodeStaysOnLogin() {
        LoginActivity empty = Panel.login("");
        assertEquals("empty Code", message(empty));
        assertNull(shadowOf(empty).getNextStartedActivity());

        LoginActivity unknown = Panel.login("000000");
        assertEquals("No server_info", message(unknown));
        assertNull(shadowOf(unknown).getNextStartedActivity());
        // Neither failed attempt stored a code.
        assertEquals("", saved().getString("code", ""));
    }
}
