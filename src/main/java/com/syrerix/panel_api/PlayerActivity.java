/*
 * Lists the panel's categories and plays a picked channel: choosing a category fills the channel
 * list with its channels, and choosing a channel builds its stream URL from the login data in
 * Global and starts the VideoView. The chosen category is held in a field that the channel handler
 * reads, so a channel can only be picked after a category has been chosen.
 */
package com.syrerix.panel_api;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.VideoView;

import com.syrerix.panel_api.adapter.CategoryAdapter;
import com.syrerix.panel_api.adapter.ChannelAdapter;
import com.syrerix.panel_api.model.Category;
import com.syrerix.panel_api.model.Channel;
import com.syrerix.panel_api.model.Global;

import java.util.ArrayList;

public class PlayerActivity extends Activity {

    private final ArrayList<Category> categories = new ArrayList<>();
    private Category category;
    private VideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Live categories come first, so with two live categories and one movie category, position
        // 2 is the movie one.
        categories.addAll(Global.liveList);
        categories.addAll(Global.movieList);
        ListView categoryList = findViewById(R.id.categoryList);
        final ListView channelList = findViewById(R.id.channelList);
        video = findViewById(R.id.video);
        categoryList.setAdapter(new CategoryAdapter(this, categories));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                category = categories.get(position);
                channelList.setAdapter(new ChannelAdapter(PlayerActivity.this, category.pChannels));
            }
        });
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Channel chn = category.pChannels.get(position);
                chn.url = "http://" + Global.host + ":" + Global.port
                        + (category.type == Global.MODE_MOVIE ? "/movie/" : "/live/")
                        + Global.username + "/" + Global.password + "/" + chn.id + "." + chn.ext;
                video.setVideoURI(Uri.parse(chn.url));
                video.start();
            }
        });
    }
}
