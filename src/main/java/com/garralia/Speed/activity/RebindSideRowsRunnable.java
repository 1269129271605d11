package com.garralia.Speed.activity;

final class RebindSideRowsRunnable implements Runnable
{
    final BookmarkPanel host;
    RebindSideRowsRunnable(final BookmarkPanel arg)
    {
        host = arg;
    }

    /**
     * Polls every 50 ms with no limit. An empty bookmarkItems passes index -1.
     */
    @Override
    public final void run()
    {
        // retry until the list is ready, then update its last item
        if (host.bookmarkList.isComputingLayout())
            host.uiHandler.postDelayed(this,50);
        else host.adapter.notifyItemRangeChanged(0, host.bookmarkItems.size()-1);
    }
}
