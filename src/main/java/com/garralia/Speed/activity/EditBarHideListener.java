/*
 * Removes the edit toolbar from the bottom drawer once hideEditBar's slide-down animation ends, so
 * that showEditBar can add it again later.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

import com.garralia.Speed.animation.AnimatorAdapter;

final class EditBarHideListener extends AnimatorAdapter {
   final BookmarkFileBrowser browser;
   
   EditBarHideListener(BookmarkFileBrowser browser) {
      this.browser = browser;
   }
   
   @Override
   public final void onAnimationEnd(Animator animation) {
      browser.editToolbar.setVisibility(View.GONE);
      browser.bottomDrawer.removeView(browser.editToolbar);
   }
}
