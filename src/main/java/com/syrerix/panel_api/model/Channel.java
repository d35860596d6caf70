/*
 * Holds one stream entry: id, title, icon, extension and EPG id from login, plus current-programme
 * fields the channel list reads.
 */
package com.syrerix.panel_api.model;

public class Channel {
    public String title;
    public String current;
    public Long start_current = 0L;
    public Long end_current;
    public String desc_current;
    public String next;
    public Long start_next = 0L;
    public Long end_next;
    public String desc_next;
    public String image;
    public long infoTime = 0;
    public String url;
    public int id;
    public String ext;
    public String epg;
}
