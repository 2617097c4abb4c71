// Stand-in for FlowingDrawer's FlowingMenuLayout (com.mxn.soul:flowingdrawer-core), which no
// registry here serves: the container of the drawer's menu inside a FlowingDrawer.
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FlowingMenuLayout extends FrameLayout {
    public FlowingMenuLayout(Context context) {
        super(context);
    }

    public FlowingMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
