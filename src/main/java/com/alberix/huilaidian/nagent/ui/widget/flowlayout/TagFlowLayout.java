/*
 * Turns a TagAdapter into child views of a FlowLayout and forwards taps on them to one
 * OnTagClickListener. setAdapter replaces all children with a fresh view for each item. Each
 * view's click handler reads the listener field at tap time, so the listener may be set before or
 * after the adapter and can be swapped later.
 */
package com.alberix.huilaidian.nagent.ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局：按 TagAdapter 生成标签，点击标签回调 OnTagClickListener（单选、多选由监听处理）
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setClickable(true);
            tagView.setOnClickListener(v -> {
                // The boolean that onTagClick returns is ignored here; the tapped view, its
                // captured position and this layout are what the listener gets.
                if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }
}
