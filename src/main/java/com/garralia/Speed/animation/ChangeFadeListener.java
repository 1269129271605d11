package com.garralia.Speed.animation;

import android.support.v4.view.bx;
import android.support.v4.view.dv;
import android.support.v4.view.el;
import android.view.View;

/**
 * Completion listener for the new holder of one change. The holder leaves changeAnimations before
 * dispatchIfIdle runs, so the idle check sees it gone.
 */
final class ChangeFadeListener extends AnimatorListenerBase {
    final CardItemAnimator owner;
    final ChangeInfo changeInfo;
    final dv animator;
    final View view;

    ChangeFadeListener(final CardItemAnimator owner, final ChangeInfo changeInfo, final dv animator, final View view) {
        super((byte) 0);
        this.owner = owner;
        this.changeInfo = changeInfo;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public final void a(final View view) {
    }

    @Override
    public final void b(final View view) {
        this.animator.a((el) null);
        bx.c(this.view, 1.0f);
        bx.a(this.view, 0.0f);
        bx.b(this.view, 0.0f);
        this.owner.e(this.changeInfo.newHolder);
        this.owner.changeAnimations.remove(this.changeInfo.newHolder);
        this.owner.dispatchIfIdle();
    }
}
