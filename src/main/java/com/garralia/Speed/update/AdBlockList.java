package com.garralia.Speed.update;

import android.net.Uri;
import android.text.TextUtils;

import com.garralia.Speed.history.HistoryDatabase;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The blocked hosts in memory, read from the adblock table on first use and kept in step with it.
 */
public final class AdBlockList {

    private static Set<String> hosts;

    private static synchronized Set<String> getHosts() {
        if (hosts == null) {
            hosts = ConcurrentHashMap.newKeySet();
            hosts.addAll(HistoryDatabase.loadAdBlockList());
        }
        return hosts;
    }

    public static void add(String domain) {
        getHosts().add(domain);
    }

    public static void removeRule(String rule) {
        getHosts().remove(rule);
    }

    /**
     * Asked while browsing: whether the url's host is on the list; a url with no host (file://) never is.
     */
    public static boolean isBlocked(String url) {
        return !TextUtils.isEmpty(Uri.parse(url).getHost()) && getHosts().contains(DisplayUtils.getDomainName(url));
    }
}
