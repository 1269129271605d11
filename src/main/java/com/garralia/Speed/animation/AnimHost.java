/*
 * Contract for an item that can be swiped or dragged, giving its position and history node.
 */
package com.garralia.Speed.animation;

import com.garralia.Speed.history.HistoryNode;

public interface AnimHost {

    boolean canSwipe();

    boolean canDrag();

    void startDrag();

    void stopDrag();

    int getPosition();

    HistoryNode getHelper();

}
