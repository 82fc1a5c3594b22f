/*
 * Linear layout manager that runs the normal child layout but catches IndexOutOfBoundsException
 * from it and logs the message instead of letting it propagate.
 */
package com.selnolin.lensunc.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.utils.LogUtil;

/**
 * 数据刷新过快时 RecyclerView 会抛 IndexOutOfBoundsException（Inconsistency detected），这里吞掉它
 */
public class MyContentLinearLayoutManager extends LinearLayoutManager {

    public MyContentLinearLayoutManager(Context context) {
        super(context);
    }

    public MyContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is caught, the rest of this layout pass is skipped and only the
            // message is logged, without the stack trace.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("MyContentLinearLayoutManager: " + e.getMessage());
        }
    }
}
