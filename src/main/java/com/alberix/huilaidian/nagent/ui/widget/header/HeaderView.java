/*
 * Pull-to-refresh header that inflates its own layout and shows a state title, an arrow that flips
 * while pulling, a progress view and a "last updated" line. The refresh layout drives it:
 * onStateChanged swaps the title and arrow as the gesture moves, and onFinish shows success or
 * failure and, on success, stamps the current time. The last-update time is kept in
 * SharedPreferences under a key made per host context class. It is read back in the constructor
 * and written again by every setLastUpdateTime call. Fixed text set through setLastUpdateText
 * clears mLastTime, which stops later successes from replacing it with a time.
 */
package com.alberix.huilaidian.nagent.ui.widget.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alberix.huilaidian.nagent.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 定制后的刷新头部
 */
public class HeaderView extends InternalClassics<HeaderView> implements RefreshHeader {
    protected String mTextPulling;
    protected String mTextLoading;
    protected String mTextRelease;
    protected String mTextFinish;
    protected String mTextFailed;
    protected String mTextSecondary;
    protected String mTextRefreshing;

    protected TextView mLastUpdateText;
    protected SharedPreferences mShared;
    /**
     * Starts as a prefix; the constructor appends the context's class name, so each screen class
     * keeps its own last-update time in the shared "ClassicsHeader" preferences file.
     */
    protected String KEY_LAST_UPDATE_TIME = "LAST_UPDATE_TIME";

    protected String mTextUpdate;
    /**
     * Null means the line shows fixed text from setLastUpdateText rather than a formatted time;
     * onFinish and setTimeFormat check this before touching the text.
     */
    protected Date mLastTime;
    /**
     * Built from the srl_header_update string, used as a SimpleDateFormat pattern; setTimeFormat
     * replaces it.
     */
    protected DateFormat mLastUpdateFormat;
    protected boolean mEnableLastTime = true;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The layout is inflated into this view first, so the lookups below search it; an id
        // missing from listview_header1 yields null and the later setText calls throw.
        View.inflate(context, R.layout.listview_header1, this);
        mTitleText = findViewById(R.id.tv_header_state);
        mArrowView = findViewById(R.id.srl_classics_arrow);
        mLastUpdateText = findViewById(R.id.tv_header_last_update_time);
        mProgressView = findViewById(R.id.srl_classics_progress);

        mTextPulling = context.getString(R.string.srl_header_pulling);
        mTextLoading = context.getString(R.string.srl_header_loading);
        mTextRelease = context.getString(R.string.srl_header_release);
        mTextFinish = context.getString(R.string.srl_header_finish);
        mTextFailed = context.getString(R.string.srl_header_failed);
        mTextSecondary = context.getString(R.string.srl_header_secondary);
        mTextRefreshing = context.getString(R.string.srl_header_refreshing);
        mTextUpdate = context.getString(R.string.srl_header_update);
        // Must be set before the setLastUpdateTime call below, which formats with it.
        mLastUpdateFormat = new SimpleDateFormat(mTextUpdate, Locale.getDefault());
        // Must run before the preferences read below so the lookup uses the per-class key.
        KEY_LAST_UPDATE_TIME += context.getClass().getName();
        mShared = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        // With no saved value the default is now, so a first-time header shows the current time
        // and immediately saves it back.
        setLastUpdateTime(new Date(mShared.getLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis())));

    }

    /**
     * Success shows the finish text and, unless fixed text replaced the time, records now as the
     * new last update; failure only changes the title and keeps the old time.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (success) {
            mTitleText.setText(mTextFinish);
            if (mLastTime != null) {
                setLastUpdateTime(new Date());
            }
        } else {
            mTitleText.setText(mTextFailed);
        }
        return super.onFinish(layout, success);
    }

    /**
     * The arrow rests at 0 degrees and turns to 180 once the pull passes the release threshold;
     * pulling back, returning to None or reaching the two-level threshold turns it back.
     * Refreshing and loading hide it, and only None or PullDownToRefresh make it visible again, so
     * every new pull shows it.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        final View arrowView = mArrowView;

        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText(mTextPulling);
                arrowView.setVisibility(VISIBLE);
                arrowView.animate().rotation(0);
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText(mTextRefreshing);
                arrowView.setVisibility(GONE);
                break;
            case Loading:
                arrowView.setVisibility(GONE);
                mTitleText.setText(mTextLoading);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(mTextRelease);
                arrowView.animate().rotation(180);
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText(mTextSecondary);
                arrowView.animate().rotation(0);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the accent's RGB and forces alpha 0xCC (about 80 percent); & binds before |, so
     * 0xFF336699 becomes 0xCC336699.
     */
    @Override
    public HeaderView setAccentColor(@ColorInt int accentColor) {
        mLastUpdateText.setTextColor(accentColor & 0x00ffffff | 0xcc000000);
        return super.setAccentColor(accentColor);
    }

    /**
     * 设置时间格式化格式
     */
    public HeaderView setTimeFormat(DateFormat format) {
        // Only reformats when a time is held; fixed text stays, and the new format applies at the
        // next setLastUpdateTime.
        mLastUpdateFormat = format;
        if (mLastTime != null) {
            mLastUpdateText.setText(mLastUpdateFormat.format(mLastTime));
        }
        return this;
    }

    /**
     * 设置最后更新时间
     */
    public HeaderView setLastUpdateTime(Date time) {
        // Memory, label and storage are updated together; storage is skipped in the layout editor
        // preview. A null time throws in format.
        mLastTime = time;
        mLastUpdateText.setText(mLastUpdateFormat.format(time));
        if (mShared != null && !isInEditMode()) {
            mShared.edit().putLong(KEY_LAST_UPDATE_TIME, time.getTime()).apply();
        }
        return this;
    }

    /**
     * 设置时间文本大小
     */
    public HeaderView setTextSizeTime(float textSize) {
        mLastUpdateText.setTextSize(textSize);
        // Larger text makes the header taller, so the refresh layout is asked to remeasure;
        // mRefreshKernel is null until the header is attached, and the request is skipped then.
        if (mRefreshKernel != null) {
            mRefreshKernel.requestRemeasureHeightFor(this);
        }
        return this;
    }

    /**
     * 设置时间文本margin上方
     */
    public HeaderView setTextTimeMarginTop(float dp) {
        ((ViewGroup.MarginLayoutParams) mLastUpdateText.getLayoutParams()).topMargin = SmartUtil.dp2px(dp);
        // The margin is changed in place on the existing params; setting them again makes the view
        // request a new layout so the change shows. The cast needs the parent to supply
        // MarginLayoutParams.
        mLastUpdateText.setLayoutParams(mLastUpdateText.getLayoutParams());
        return this;
    }

    /**
     * 设置最后更新文本
     */
    public HeaderView setLastUpdateText(CharSequence text) {
        // Clearing the time marks the text as fixed, so onFinish and setTimeFormat leave it alone
        // until setLastUpdateTime is called again; the stored time is not touched.
        mLastTime = null;
        mLastUpdateText.setText(text);
        return this;
    }

    /**
     * 设置启用更新时间
     *
     * @param enabled 是否启用
     */
    public HeaderView setEnableLastTime(boolean enabled) {
        mEnableLastTime = enabled;
        // GONE removes the line from layout and changes the header height, hence the remeasure
        // request.
        mLastUpdateText.setVisibility(enabled ? VISIBLE : GONE);
        if (mRefreshKernel != null) {
            mRefreshKernel.requestRemeasureHeightFor(this);
        }
        return this;
    }
}
