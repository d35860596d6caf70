/*
 * Holds one list category: its title, id, mode type and the channels filed under it.
 */
package com.syrerix.panel_api.model;

import java.util.ArrayList;

public class Category {
    public String title;
    public String image;
    public int id;
    public int type;
    public ArrayList<Channel> pChannels = new ArrayList<>();
    public long infoTime = 0;
}
