/*
 * Implements the activation screen: a code typed by the user, or one restored from shared
 * preferences, is sent to the panel's auth endpoint and the JSON reply is parsed into Global.
 * onCreate wires the views and loads the saved code. onStart starts ConnectTask at once when a
 * code exists, and the button starts it for a typed code. ConnectTask disables the button while it
 * runs and fills Global's category lists, server details and status message on a background
 * thread. It saves the code only when the whole reply parsed; on success the screen hands over to
 * PlayerActivity, and either way Global.msg is shown.
 */
package com.syrerix.panel_api;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerix.panel_api.model.Category;
import com.syrerix.panel_api.model.Channel;
import com.syrerix.panel_api.model.Global;
import com.syrerix.panel_api.netutil.JsonUtils;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    private TextView loginMessage;
    private EditText code;
    private Button loginButton;
    private ProgressBar loginLoad;

    /**
     * Starts the player screen and finishes this one, so going back from the player does not
     * return to login.
     */
    public void nextActivity() {
        startActivity(new Intent(LoginActivity.this, PlayerActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginMessage = findViewById(R.id.loginMessage);
        code = findViewById(R.id.code);
        loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a message; Global.code is left unchanged and no
                // request is sent.
                if (code.getText().length() == 0) {
                    loginMessage.setText("empty Code");
                } else {
                    // The code travels through Global rather than as a task argument, since
                    // execute() passes no parameters and doInBackground reads Global.code.
                    Global.code = code.getText().toString();
                    new ConnectTask().execute();
                }
            }
        });
        loginLoad = findViewById(R.id.loginLoad);
        loginLoad.setVisibility(View.GONE);
        // The preferences store and its editor are set here, before onStart runs, because
        // ConnectTask commits the code through Global.edGlobal.
        Global.spGlobal = getSharedPreferences("user_info", MODE_PRIVATE);
        Global.edGlobal = Global.spGlobal.edit();
        // restore the last saved code
        Global.code = Global.spGlobal.getString("code", "");
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return to this activity, so a stored code triggers an
        // automatic login each time the screen becomes visible.
        if (Global.code.length() == 0) {
            // no saved code
        } else {
            // log in again with the saved code
            code.setText(Global.code);
            new ConnectTask().execute();
        }
    }


    class ConnectTask extends AsyncTask<String, String, Boolean> {


        /**
         * These hold the parsed reply and the array being walked, and the array is reused by the
         * category and channel loops.
         */
        JSONArray objResArray;
        JSONObject objRes;


        @Override
        protected void onPreExecute() {
            // Disabling the button keeps a second task from starting while this one runs;
            // onPostExecute enables it again.
            loginButton.setEnabled(false);
            loginLoad.setVisibility(View.VISIBLE);
            loginMessage.setText(getResources().getString(R.string.activating));
        }


        @Override
        protected Boolean doInBackground(String... strings) {
            Category cat;
            Channel chn;
            Global.status = -1;
            try {
                // The code is URL-encoded so characters such as spaces or & stay inside the query
                // parameter; a null reply is reported as no network.
                final String data = JsonUtils.getJsonString("https://ac.panel.example/apk/auth.php?code="
                        + URLEncoder.encode(Global.code, "UTF-8"));
                if (data == null) {
                    Global.msg = "No available networks.";
                    return false;
                }
                // Global.msg is updated before each parsing stage. When a JSON call throws, the
                // catch returns false and onPostExecute shows the label of the stage that failed,
                // e.g. "server_info" if the url field is missing.
                Global.msg = "Invalid data from server";
                objRes = new JSONObject(data);
                if (!objRes.has("user_info")) {
                    Global.msg = "No user_info";
                    return false;
                }
                if (!objRes.has("server_info")) {
                    Global.msg = "No server_info";
                    return false;
                }
                if (!objRes.has("available_channels")) {
                    Global.msg = "No available_channels";
                    return false;
                }
                // Lists and counters are cleared before filling so a repeated login does not
                // append duplicates; the series lists are emptied but not refilled here.
                Global.liveList.clear();
                Global.nblives = 0;
                Global.movieList.clear();
                Global.nbmovies = 0;
                Global.serieAr.clear();
                Global.serieFr.clear();
                Global.nbseries = 0;
                // When present, categories must hold both a live and a movie array, or
                // getJSONArray throws and the login fails.
                if (objRes.has("categories")) {
                    JSONObject obj = objRes.getJSONObject("categories");
                    JSONObject catObj;
                    Global.msg = "live categories";
                    objResArray = obj.getJSONArray("live");
                    for (int i = 0; i < objResArray.length(); i++) {
                        cat = new Category();
                        catObj = objResArray.getJSONObject(i);
                        cat.type = Global.MODE_LIVE;
                        cat.id = catObj.getInt("category_id");
                        cat.title = catObj.getString("category_name");
                        Global.liveList.add(cat);
                    }
                    Global.msg = "movie categories";
                    objResArray = obj.getJSONArray("movie");
                    for (int i = 0; i < objResArray.length(); i++) {
                        cat = new Category();
                        catObj = objResArray.getJSONObject(i);
                        cat.type = Global.MODE_MOVIE;
                        cat.id = catObj.getInt("category_id");
                        cat.title = catObj.getString("category_name");
                        Global.movieList.add(cat);
                    }
                }
                Global.msg = "available_channels";
                // Each key of available_channels maps to one stream object; the key itself is only
                // used in the progress message.
                JSONObject obj = objRes.getJSONObject("available_channels");
                objResArray = obj.names();
                for (int i = 0; i < objResArray.length(); i++) {
                    final String key = objResArray.getString(i);
                    Global.msg = "available_channels " + key;
                    JSONObject chnObj = obj.getJSONObject(key);
                    // A missing category_id counts as 0. The category is looked up in the live
                    // list, then the movie list; if absent it is built from the stream's own
                    // category_name and type_name, and it is live only when type_name equals "Live
                    // Streams". For example, cid 12 with type_name "Movies" creates movie category
                    // 12. A stream whose category can be neither found nor created is skipped,
                    // such as cid 0 when no category 0 is listed.
                    int cid = chnObj.optInt("category_id", 0);
                    cat = Global.getCatByid(cid);
                    if ((cat == null) && (cid > 0) && chnObj.has("category_name") && chnObj.has("type_name")) {
                        cat = new Category();
                        cat.id = cid;
                        cat.title = chnObj.getString("category_name");
                        if (chnObj.getString("type_name").equals("Live Streams")) {
                            cat.type = Global.MODE_LIVE;
                            Global.liveList.add(cat);
                        } else {
                            cat.type = Global.MODE_MOVIE;
                            Global.movieList.add(cat);
                        }
                    }
                    if (cat != null) {
                        chn = new Channel();
                        // All five fields are required: a stream lacking any of them throws, which
                        // ends the whole login with msg naming that stream's key.
                        chn.id = chnObj.getInt("stream_id");
                        chn.image = chnObj.getString("stream_icon");
                        chn.title = chnObj.getString("name");
                        chn.ext = chnObj.getString("container_extension");
                        chn.epg = chnObj.getString("epg_channel_id");
                        cat.pChannels.add(chn);
                        // Counts follow the category's type, so a stream attached to a newly
                        // created live category adds to nblives.
                        if (cat.type == Global.MODE_LIVE) {
                            Global.nblives++;
                        } else {
                            Global.nbmovies++;
                        }
                    }
                }
                Global.msg = "server_info";
                obj = objRes.getJSONObject("server_info");
                Global.host = obj.getString("url");
                Global.port = obj.getInt("port");
                Global.msg = "user_info";
                obj = objRes.getJSONObject("user_info");
                Global.username = obj.getString("username");
                Global.password = obj.getString("password");
                // Only the message differs between these branches; each one goes on to save the
                // code and return true.
                if (obj.getInt("auth") != 1) {
                    Global.msg = "Your are not authorized";
                } else if (obj.getInt("is_trial") != 0) {
                    Global.msg = "Trial subscription";
                } else {
                    // A positive exp_date is passed to Date as a millisecond value and formatted
                    // in the device locale as day - month - year; a zero or absent value is shown
                    // as Unlimited.
                    if (obj.optLong("exp_date", 0) > 0) {
                        Date date = new Date(obj.getLong("exp_date"));
                        DateFormat formatter = new SimpleDateFormat("dd - MM - yyyy", Locale.getDefault());
                        Global.expire = formatter.format(date);
                        Global.msg = "Your subscription is " + obj.getString("status") + ", expire at " + Global.expire;
                    } else {
                        Global.expire = "Unlimited";
                        Global.msg = "Your subscription is " + obj.getString("status");
                    }
                }
                // Reached only after every stage parsed, so only a code that produced a full reply
                // is stored; commit writes synchronously on this background thread.
                Global.edGlobal.putString("code", Global.code);
                Global.edGlobal.commit();
                return true;
            } catch (Exception e) {
                return false;
            }
        }


        @Override
        protected void onPostExecute(Boolean result) {
            // nextActivity only finishes the activity, so the views below are still updated before
            // it goes away.
            if (result) {
                nextActivity();
            }
            loginMessage.setText(Global.msg);
            loginButton.setEnabled(true);
            loginLoad.setVisibility(View.GONE);
        }
    }
}
