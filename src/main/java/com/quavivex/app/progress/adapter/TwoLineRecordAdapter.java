/*
 * Lists ProgressLog entries in the two-line record row layout, showing type, recorded time and
 * project name. A second constructor passes a Callback through to the base adapter. createCellView
 * inflates a row, createCellHolder creates an empty holder, and bindData injects the holder's
 * TextViews before setting them from the entry.
 */
package com.quavivex.app.progress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.progress.model.ProgressLog;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TwoLineRecordAdapter extends QuaviVexAdapter {

    public TwoLineRecordAdapter(Context context, ArrayList<?> dataList) {
        super(context, dataList);
    }

    /**
     * Same as the two-argument constructor, except that the callback is forwarded to the base
     * class unchanged.
     */
    public TwoLineRecordAdapter(Context context, ArrayList<?> dataList, Callback callback) {
        super(context, dataList, callback);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View view) {
        QuaviVexCellHolder holder = new TwoLineRecordCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View view, ViewGroup parent, QuaviVexCellHolder holder) {
        // The setText calls need this to have assigned tvType, tvTime and tvProject from the row.
        x.view().inject(holder, view);
        if (holder != null) {
            // A ProgressLog with a non-null project is required at every position that gets bound.
            ProgressLog log = (ProgressLog) dataList.get(position);
            ((TwoLineRecordCellHolder) holder).tvType.setText(log.getType());
            ((TwoLineRecordCellHolder) holder).tvTime.setText(DateUtils.getLongDate(log.getRecordTime()));
            ((TwoLineRecordCellHolder) holder).tvProject.setText(log.getProject().getName());
        }
        return view;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.item_app_twolinerecord_list, null);
    }

    class TwoLineRecordCellHolder extends QuaviVexCellHolder {
        @ViewInject(R.id.tvType)
        private TextView tvType;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
        @ViewInject(R.id.tvProject)
        private TextView tvProject;
    }
}
