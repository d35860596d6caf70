/*
 * Keeps app-wide state in static fields shared by the login screen and the rest of the app:
 * activation code and preferences store, server credentials, status message and per-mode category
 * lists. LoginActivity fills these; spGlobal and edGlobal stay null until its onCreate runs. The
 * MODE_ constants tag Category.type.
 */
package com.syrerix.panel_api.model;

import android.content.SharedPreferences;

import java.util.ArrayList;

public class Global {
    public static String msg;
    public static int status;
    public static int alert;
    public static SharedPreferences spGlobal;
    public static SharedPreferences.Editor edGlobal;
    // User
    public static String code;
    public static String username;
    public static String password;
    public static String host;
    public static String expire;
    public static int port;
    public static int nblives;
    public static int nbmovies;
    public static int nbseries;
    public static ArrayList<Category> liveList = new ArrayList<>();
    public static ArrayList<Category> movieList = new ArrayList<>();
    public static ArrayList<Category> serieAr = new ArrayList<>();
    public static ArrayList<Category> serieFr = new ArrayList<>();
    public static ArrayList<Category> infoList = new ArrayList<>();
    public static final int MODE_LIVE = 0;
    public static final int MODE_MOVIE = 1;
    public static final int MODE_SERIEAR = 2;
    public static final int MODE_SERIEFR = 3;
    public static final int MODE_INFO = 4;
    public static String hash;
    public static String SERVER_URL = "http://panel.example:31000";
    public static String alertTitle = null;
    public static String alertMsg = null;
    public static String alertUrl = null;

    /**
     * Searches live categories first, then movie ones, and returns the first with a matching id or
     * null. Series and info lists are not searched, and an id present in both searched lists
     * resolves to the live one.
     */
    public static Category getCatByid(int id) {
        Category r;
        for (int i = 0; i < liveList.size(); i++) {
            r = liveList.get(i);
            if (r.id == id) return r;
        }
        for (int i = 0; i < movieList.size(); i++) {
            r = movieList.get(i);
            if (r.id == id) return r;
        }
        return null;
    }
}
