/*
 * One row of the history list or of search suggestions. It takes one of three forms: a header with
 * only a title and the header flag, a search entry with a null url and the search icon, or a
 * history entry built through setters with id, url, title and favicon. Items sort by title.
 * Equality and hashCode use the same five fields, so equal items hash alike.
 */
package com.garralia.Speed.history;

import android.graphics.Bitmap;

import com.garralia.Speed.R;

public final class SuggestionItem implements Comparable {

    private int id = 0;
    private String url = "";
    private String title = "";
    private String subtitle = "";
    private String favicon = "";
    private Bitmap icon = null;
    private int iconResource = 0;
    private int extraFlags = 0;
    /**
     * Set only by the header constructor; isHeader reports it.
     */
    private boolean header;


    public SuggestionItem() {

    }

    /**
     * Search form: url is null rather than empty, which equals and hashCode both handle.
     */
    public SuggestionItem(String text) {
        this.url = null;
        this.title = text;
        this.icon = null;
        this.iconResource = R.drawable.ic_search;
    }

    /**
     * Header form: the byte only selects this overload and is ignored; loadHistoryPage builds its
     * date and "Continued" headers this way.
     */
    public SuggestionItem(String text, byte unused) {
        title = text;
        header = true;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public final void setFavicon(String favicon) {
        this.favicon = favicon;
    }

    public final void useHistoryIcon() {
        this.iconResource = R.drawable.ic_history;
    }

    public final void setUrl(String url) {
        // Null becomes "", so getUrl returns non-null after any setUrl call.
        this.url = url == null ? "" : url;
    }

    public final String getFavicon() {
        return favicon;
    }

    public final void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public final Bitmap getIcon() {
        return icon;
    }

    public final String getUrl() {
        return url;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isHeader() {
        return header;
    }

    /**
     * Orders by title with the case-sensitive String.compareTo; a non-SuggestionItem argument
     * throws ClassCastException.
     */
    public final int compareTo(Object o) {
        SuggestionItem suggestionItem = (SuggestionItem) o;
        return title.compareTo(suggestionItem.title);
    }

    /**
     * Equal when id, iconResource, icon, title and url all match; favicon, subtitle, header and
     * extraFlags are not compared.
     */
    public final boolean equals(Object obj) {
        boolean equals = true;

        if (this == obj) {
            equals = true;
        } else if (obj == null || getClass() != obj.getClass()) {
            equals = false;
        } else {
            SuggestionItem suggestionItem = (SuggestionItem) obj;
            if (id != suggestionItem.id) {
                equals = false;
            } else {
                if (iconResource != suggestionItem.iconResource) {
                    equals = false;
                } else {
                    if (icon != null ? !icon.equals(suggestionItem.icon) : suggestionItem.icon != null) {

                        equals = false;
                    } else {
                        if (!title.equals(suggestionItem.title)
                                || !(url == null ? suggestionItem.url == null : url.equals(suggestionItem.url))) {
                            equals = false;
                        }
                    }
                }
            }
        }
        return equals;


    }

    public final int hashCode() {
        // A null url or icon counts as hash 0: with id 1, null url, title "", no icon and
        // iconResource 0, i is 961, j is 29791 and the result is 923521.
        int i = (id * 31 + (url == null ? 0 : url.hashCode())) * 31 + title.hashCode();
        int j = i * 31;
        if (icon != null) {
            return (j + icon.hashCode()) * 31 + iconResource;
        } else {
            return j * 31 + iconResource;
        }

    }

    /**
     * Returns the title, so string conversion shows the title.
     */
    public final String toString() {
        return title;
    }
}
