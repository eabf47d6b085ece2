/*
 * Holds an Android View and a View.OnClickListener side by side as one mutable pair; the fields
 * are public, and nothing here attaches the listener to the view.
 */
package cc.selvozo.linkaccount.config;

import android.view.View;

/**
 * 可点击的View
 */
public class ClickableView {
    // View对象
    public View view;
    // ClickListener
    public View.OnClickListener clickListener;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
