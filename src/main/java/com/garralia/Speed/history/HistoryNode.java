/*
 * A history entry with a title, URL, favicon path and bitmap, list position and parent folder. The
 * folder methods do nothing here: addChild does nothing, isFolder returns false, and asFolder and
 * getChildren return null. HistoryFolder overrides them, so isFolder or asFolder tells a folder
 * from a plain node.
 */
package com.garralia.Speed.history;

import android.graphics.Bitmap;

import java.util.List;

public class HistoryNode {

    private int position;
    private String url = "";
    private String title = "";
    private Bitmap faviconBitmap = null;
    private String faviconPath = "";
    private HistoryFolder parent;

    public HistoryNode() {

    }

    /**
     * Takes the title before the url; the no-argument form leaves empty strings and a null bitmap.
     */
    public HistoryNode(String title, String url, String faviconPath, Bitmap faviconBitmap) {
        this.url = url;
        this.title = title;
        this.faviconPath = faviconPath;
        this.faviconBitmap = faviconBitmap;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public final void setFaviconBitmap(Bitmap bitmap) {
        this.faviconBitmap = bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addChild(HistoryNode child) {

    }


    public boolean isFolder() {
        return false;
    }

    public final void setFaviconPath(String faviconPath) {
        this.faviconPath = faviconPath;
    }

    public void setParent(HistoryFolder parent) {
        this.parent = parent;
    }

    public HistoryFolder getParent() {
        return parent;
    }

    public HistoryFolder asFolder() {
        return null;
    }

    public int getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List getChildren() {
        return null;
    }

    public final String getFaviconPath() {
        return faviconPath;
    }

    public final Bitmap getFaviconBitmap() {
        return faviconBitmap;
    }

}
