/*
 * Runs one login with the code given in the code system property and prints the login message. If
 * a player was started, it then prints the position and name of each category row.
 */
package com.syrerix.panel_api;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its users do, Robolectric being the device and stubs/panel.py the panel:
 * mvn test -Dtest=PanelLauncher -Dcode=123456 (surefire's default pattern leaves this class out of mvn test).
 */
@RunWith(RobolectricTestRunner.class)
public class PanelLauncher {

    @ClassRule
    public static final Panel PANEL = new Panel();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void launch() {
        // Without -Dcode the code is empty, so only the empty-code message is printed.
        LoginActivity login = Panel.login(System.getProperty("code", ""));
        System.out.println("Login: " + text(login.getWindow().getDecorView(), R.id.loginMessage));
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next != null) {
            // The player is built from the Intent that the login started, as the app would open
            // it.
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
            ListView categories = player.findViewById(R.id.categoryList);
            for (int i = 0; i < categories.getCount(); i++) {
                // Each row is taken straight from the adapter, with no view to reuse, and its text
                // is read from that row.
                View row = categories.getAdapter().getView(i, null, categories);
                System.out.println("Category " + text(row, R.id.tv_category_position) + ": " + text(row, R.id.tv_category_name));
            }
        }
    }
}
