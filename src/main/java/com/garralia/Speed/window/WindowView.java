package com.garralia.Speed.window;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garralia.Speed.R;

/**
 * One floating window: a title bar (drag, hide, maximize, close), the body filled by the service,
 * and a resize corner. Its context is the XWindow that shows it.
 */
public class WindowView extends FrameLayout {
    // state: 0 off the screen (hidden or closed)
    static final int STATE_SHOWN = 1;
    static final int STATE_CLOSING = 2;

    final XWindow controller;
    final int id;
    int state;
    // The screen below the status bar, the size a maximized window fills
    final int fullWidth, fullHeight;

    public WindowView(XWindow controller, int id) {
        super(controller);
        this.controller = controller;
        this.id = id;
        Resources resources = getResources();
        fullWidth = resources.getDisplayMetrics().widthPixels;
        fullHeight = resources.getDisplayMetrics().heightPixels - resources.getDimensionPixelSize(
                resources.getIdentifier("status_bar_height", "dimen", "android"));

        LayoutInflater.from(controller).inflate(R.layout.window_frame, this);
        View resize = findViewById(R.id.window_resize);
        findViewById(R.id.window_title).setOnTouchListener(new DragTouchListener(this));
        resize.setOnTouchListener(new ResizeTouchListener(this));
        findViewById(R.id.window_hide).setOnClickListener(new DismissClickListener(this));
        findViewById(R.id.window_maximize).setOnClickListener(new MaximizeClickListener(this, resize));
        findViewById(R.id.window_close).setOnClickListener(new CloseClickListener(this));
        controller.createAndAttachView(this, (FrameLayout) findViewById(R.id.window_body));
        setLayoutParams(controller.getParams(this));
    }

    @Override
    public XWindow.XLayoutParams getLayoutParams() {
        return (XWindow.XLayoutParams) super.getLayoutParams();
    }

    public LayoutHelper getLayoutHelper() {
        return new LayoutHelper(this);
    }
}
