/*
 * The undo step left by the files tab. It fades out the file toolbar and file list, and the
 * toolbar's last animation call sets 150 ms and a HideViewListener that sets it GONE. The file
 * list's fade ends in the shared SwapListener aimed at fileList.
 */
package com.garralia.Speed.activity;

final class HideFileListTransition implements Transition {
    final BottomDrawerController owner;

    HideFileListTransition(final BottomDrawerController controller) {
        this.owner = controller;
    }

    @Override
    public final void perform() {
        this.owner.fileToolbar.animate().alpha(0.0f);
        this.owner.fileToolbar.animate().setListener(this.owner.createHideListener(this.owner.fileToolbar));
        this.owner.fileList.animate().alpha(0.0f);
        this.owner.fileList.animate().setListener(this.owner.prepareSwap(this.owner.fileList));
        this.owner.fileToolbar.animate().alpha(0.0f).setDuration(150L).setListener(this.owner.createHideListener(this.owner.fileToolbar));
    }
}
