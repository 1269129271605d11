/*
 * Lists the storage root with every file type shown; the browser's constructor runs it through
 * BackgroundTasks.
 */
package com.garralia.Speed.activity;

final class ReloadRootRunnable implements Runnable {
   final BookmarkFileBrowser browser;
   
   ReloadRootRunnable(BookmarkFileBrowser browser) {
      this.browser = browser;
   }
   
   @Override
   public final void run() {
      browser.loadDirectory(browser.rootEntry, false);
   }
}
