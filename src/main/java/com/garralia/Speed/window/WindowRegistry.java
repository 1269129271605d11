/*
 * Maps each window class to a SparseArray of views keyed by integer id, so ids only need to be
 * unique within one class. put creates a class's array on first use and remove drops it once it is
 * empty, so size() counts classes that still hold at least one window, not windows.
 */
package com.garralia.Speed.window;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class WindowRegistry {
    public Map arrays = new HashMap();

    public final int size() {
        return arrays.size();
    }

    public final WindowView getWindow(int paramInt, Class paramClass) {
        SparseArray locaySparseArray = (SparseArray)arrays.get(paramClass);
        return locaySparseArray == null ? null : (WindowView)locaySparseArray.get(paramInt);
    }

    /**
     * Returns a new set, empty for an unknown class, so callers can change it without touching the
     * registry.
     */
    public final Set getIds(Class paramClass) {
        SparseArray localSparseArray = (SparseArray)arrays.get(paramClass);

        HashSet localHashSet;
        if (localSparseArray == null) {

            localHashSet = new HashSet();
        }
        else {
            localHashSet = new HashSet();
            for (int i = 0; i < localSparseArray.size(); i++)
                localHashSet.add(Integer.valueOf(localSparseArray.keyAt(i)));
        }
        return localHashSet;
    }

    public final void put(int paramInt, Class paramClass, WindowView paramWindowView) {
        SparseArray localSparseArray = (SparseArray)arrays.get(paramClass);
        if (localSparseArray == null) {
            localSparseArray = new SparseArray();
            arrays.put(paramClass, localSparseArray);
        }
        // An existing view under the same class and id is replaced.
        localSparseArray.put(paramInt, paramWindowView);
    }

    public final void remove(int paramInt, Class paramClass) {
        SparseArray localSparseArray = (SparseArray)arrays.get(paramClass);
        if (localSparseArray != null) {
            localSparseArray.remove(paramInt);
            if (localSparseArray.size() == 0)
                arrays.remove(paramClass);
        }
    }

}
