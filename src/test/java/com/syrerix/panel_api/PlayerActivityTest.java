/*
 * Logs in with the known code so Global holds the stub panel's categories, then opens
 * PlayerActivity. It checks that picking a category and then a channel plays the URL built for
 * that channel, first for a movie and then for a live channel.
 */
package com.syrerix.panel_api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.syrerix.panel_api.model.Channel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @ClassRule
    public static final Panel PANEL = new Panel();

    @Test
    public void categoryThenChannelPlaysTheChannelsUrl() {
        // This must run first, because the player copies Global's lists when it is created.
        Panel.login("123456");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        ListView categories = player.findViewById(R.id.categoryList);
        ListView channels = player.findViewById(R.id.channelList);
        VideoView video = player.findViewById(R.id.video);

        assertEquals(3, categories.getCount());
        View row = categories.getAdapter().getView(2, null, categories);
        assertEquals("Drama", ((TextView) row.findViewById(R.id.tv_category_name)).getText().toString());

        // Position 2 follows the two live categories, so it is the movie category and the URL
        // takes the /movie/ path.
        categories.performItemClick(row, 2, 2);
        assertEquals("The Long Road", ((Channel) channels.getItemAtPosition(0)).title);
        channels.performItemClick(null, 0, 0);
        assertEquals("http://tv.panel.example:8080/movie/alice/a1ic3/1001.mp4", shadowOf(video).getVideoURIString());

        // Position 0 is the live News category; its second channel plays under /live/.
        categories.performItemClick(null, 0, 0);
        assertEquals(2, channels.getCount());
        channels.performItemClick(null, 1, 1);
        assertEquals("http://tv.panel.example:8080/live/alice/a1ic3/102.ts", shadowOf(video).getVideoURIString());
    }
}
