/*
 * Places a popup next to an anchor view. showAtAnchorView builds the window through the inherited
 * apply() on first use and measures the content at its natural size. It then turns the two gravity
 * codes into offsets from the anchor's bottom-left corner and shows the window as a drop-down. The
 * vertical and horizontal constants share the values 1 to 4, so each switch reads only its own
 * argument, and any unknown value centres. A listener set before apply() receives the inflated
 * content view.
 */
package com.welvelio.music.ui.view.popup;

import android.view.View;

/**
 * A popup shown next to an anchor view. Vertical gravity: 0 center, 1 above, 2 below, 3 align
 * top, 4 align bottom. Horizontal gravity: 0 center, 1 left of, 2 right of, 3 align left, 4 align
 * right.
 */
public class AnchorPopup extends BasePopup {
    public static final int CENTER = 0;
    public static final int ABOVE = 1;
    public static final int BELOW = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;
    public static final int TO_LEFT = 1;
    public static final int TO_RIGHT = 2;
    public static final int ALIGN_LEFT = 3;
    public static final int ALIGN_RIGHT = 4;

    private PopupListener popupListener;

    public static AnchorPopup create() {
        return new AnchorPopup();
    }

    public AnchorPopup setPopupListener(PopupListener listener) {
        this.popupListener = listener;
        return this;
    }

    /**
     * Before apply() only the flag is stored, and apply() uses it; after apply() the existing
     * window is updated directly.
     */
    public AnchorPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        if (popupWindow != null) {
            popupWindow.setFocusable(enable);
            popupWindow.setOutsideTouchable(enable);
        }
        return this;
    }

    @Override
    protected void onPopupCreated(View contentView) {
        // Runs from the inherited apply(), so a listener set after the window is built misses the
        // call unless apply() runs again.
        if (popupListener != null) {
            popupListener.onPopupCreated(contentView, this);
        }
    }

    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        // The first show builds the window, which needs setContentView to have run.
        if (popupWindow == null) apply();
        // UNSPECIFIED specs give the content its natural size before the window lays it out, and
        // the offsets below need that size.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // Offsets are from the anchor's bottom-left corner, where a drop-down starts.
        int y;
        switch (yGravity) {
            case ABOVE:
                y = -(popupHeight + anchorHeight);
                break;
            case BELOW:
                y = 0;
                break;
            case ALIGN_TOP:
                y = -anchorHeight;
                break;
            case ALIGN_BOTTOM:
                y = -popupHeight;
                break;
            case CENTER:
            default:
                // Example: an anchor 40 high and a popup 80 high give y = -60, so the popup's top
                // sits 20 above the anchor's top and both centres line up.
                y = -(anchorHeight + popupHeight) / 2;
                break;
        }
        int x;
        switch (xGravity) {
            case TO_LEFT:
                x = -popupWidth;
                break;
            case TO_RIGHT:
                x = anchorWidth;
                break;
            case ALIGN_LEFT:
                x = 0;
                break;
            case ALIGN_RIGHT:
                x = anchorWidth - popupWidth;
                break;
            case CENTER:
            default:
                // Example: an anchor 100 wide and a popup 200 wide give x = -50.
                x = (anchorWidth - popupWidth) / 2;
                break;
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public interface PopupListener {
        void onPopupCreated(View contentView, AnchorPopup popup);
    }
}
