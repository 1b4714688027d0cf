/*
 * Tracks whether the ad view is actually visible. Each attach, detach or visibility change
 * recomputes that state through updateStatus, which calls the StatusListener only when the state
 * flips.
 */
package jp.maru.android.adynamic;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the current ad. Its StatusListener hears onActivate when the view becomes shown on a
 * window, and onInactivate when it or its window is hidden or it leaves the window.
 */
public class ADView extends FrameLayout {

    public interface StatusListener {
        void onActivate();

        void onInactivate();
    }

    private StatusListener _statusListener;
    private boolean _active;

    public ADView(Context context) {
        super(context);
    }

    public void setStatusListener(StatusListener listener) {
        this._statusListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateStatus(isShown());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateStatus(false);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A VISIBLE window alone is not enough; the view and its parents must also be shown.
        updateStatus(visibility == VISIBLE && isShown());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateStatus(isShown());
    }

    /**
     * Repeats of the same state are ignored, so the listener hears activate and inactivate
     * alternately. Changes are also ignored while no listener is set, leaving _active false, so a
     * view already shown when the listener is set reports nothing until the next event.
     */
    private void updateStatus(boolean active) {
        if (active == this._active || this._statusListener == null) {
            return;
        }
        this._active = active;
        if (active) {
            this._statusListener.onActivate();
        } else {
            this._statusListener.onInactivate();
        }
    }
}
