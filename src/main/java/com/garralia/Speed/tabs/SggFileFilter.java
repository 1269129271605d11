/*
 * Accepts only file names ending in .sgg. The match is case-sensitive, so a.SGG is rejected.
 */
package com.garralia.Speed.tabs;

import java.io.File;
import java.io.FilenameFilter;

final class SggFileFilter
    implements FilenameFilter {

    final SessionListAdapter owner;

    private SggFileFilter(SessionListAdapter adapter) {
        this.owner = adapter;
    }

    SggFileFilter(SessionListAdapter adapter, byte marker) {
        this(adapter);
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".sgg");
    }
}
