package com.welvelio.music.ui.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout: set the content, then {@link #apply()} inflates it and
 * creates the window, which wraps its content and has a transparent background.
 */
public abstract class BasePopup {
    protected Context context;
    protected int layoutId;
    protected View contentView;
    protected PopupWindow popupWindow;
    protected boolean focusAndOutsideEnable = true;

    public BasePopup setContentView(Context context, @LayoutRes int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        return this;
    }

    public BasePopup apply() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        onPopupCreated(contentView);
        return this;
    }

    /**
     * Called once the content is inflated and the window exists.
     */
    protected abstract void onPopupCreated(View contentView);

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
