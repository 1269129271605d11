/*
 * Folder node in the history tree. For non-root folders, slot 0 of the children list holds the
 * parent, so new folders go in at index 1, just after it, while plain nodes are appended. When
 * notifyListener is set, each add or removeChild reports the affected index to the
 * TabEventListener. The root sets notifyListener, and other folders start with it off. Child
 * folders copy the listener from their parent.
 */
package com.garralia.Speed.history;

import com.garralia.Speed.tabs.TabEventListener;

import java.util.ArrayList;
import java.util.List;

public final class HistoryFolder extends HistoryNode {

    private String url = "";
    private String title = "";
    private List children = new ArrayList();
    private HistoryFolder parent;

    private boolean isRoot;
    private boolean notifyListener;
    private TabEventListener listener;
    private int position;

    /**
     * Root form: adopts the caller's list as children without adding a parent slot.
     */
    public HistoryFolder(List list, TabEventListener listener) {
        isRoot = true;
        this.children = list;
        this.listener = listener;
        this.notifyListener = true;
    }

    /**
     * Child form: slot 0 holds the parent, so children starts with one element.
     */
    public HistoryFolder(HistoryFolder parent, String title) {
        children = new ArrayList();
        this.parent = parent;
        children.add(this.parent);
        this.title = title;
        this.listener = parent.listener;
    }

    public final String getTitle() {
        return title;
    }


    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * Puts child at index 1 when the list has anything, else appends it; with [parent, a] the new
     * folder lands between them.
     */
    public final void addFolder(HistoryFolder child) {

        child.setParent(this);
        if (children.size() > 0) {
            children.add(1, child);
            if (notifyListener) {
                listener.onTabSelected(1);
            }
        } else {
            children.add(child);
            if (notifyListener) {
                listener.onTabSelected(children.size() - 1);
            }
        }

    }

    public final void addChild(HistoryNode child) {
        child.setParent(this);
        // Plain nodes, and any child while the list has at most two entries, are appended; folders
        // added later go to index 1.
        if (!child.isFolder() || children.size() <= 2) {
            children.add(child);
            if (notifyListener) {
                listener.onTabSelected(children.size() - 1);
            }
        } else {
            children.add(1, child);
            if (notifyListener) {
                listener.onTabSelected(1);
            }
        }

    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setNotifyListener(boolean flag) {
        this.notifyListener = flag;
    }

    public final String getUrl() {
        return url;
    }

    public final void appendFolder(HistoryFolder child) {
        child.setParent(this);
        children.add(child);
        if (notifyListener) {
            listener.onTabSelected(children.size() - 1);
        }
    }

    /**
     * Appends without setting the child's parent or notifying the listener.
     */
    public final void appendChild(HistoryNode child) {
        children.add(child);
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final boolean isFolder() {
        return true;
    }

    /**
     * Also overwrites slot 0, so the list must already hold at least one element.
     */
    public final void setParent(HistoryFolder parent) {
        this.parent = parent;
        children.set(0, parent);
    }

    /**
     * Removes the first entry identical to child, compared with ==, and reports its index through
     * onTabRemoved; removeChildQuietly does the same without reporting.
     */
    public final void removeChild(HistoryNode child) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) == child) {
                children.remove(i);
                if (notifyListener) {
                    listener.onTabRemoved(i);
                }
                break;
            }
        }
    }

    public final HistoryFolder getParent() {
        return parent;
    }

    public final void removeChildQuietly(HistoryNode child) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) == child) {
                children.remove(i);
                break;
            }
        }
    }

    public final HistoryFolder asFolder() {
        return this;
    }

    public final List getChildren() {
        return children;
    }

    public final int getPosition() {
        return position;
    }

}
