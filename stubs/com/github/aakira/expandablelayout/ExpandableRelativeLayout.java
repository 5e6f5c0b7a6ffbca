// A stand-in for the ExpandableLayout library's ExpandableRelativeLayout, because that library is
// not served by Maven Central. It starts collapsed (the library's default) and toggle() shows or
// hides it at once, without the library's size animation. The camera screens open their menu
// panel with the expand button and every menu item toggles it closed again.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void toggle() {
        setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
