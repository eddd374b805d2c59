/*
 * Shows ProgressLog entries with project name, type and recorded time, reusing the progress log
 * row layout. createCellView supplies the row and createCellHolder supplies an empty holder.
 * bindData injects the holder's views and then fills them from the entry at the position.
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

public class SupportRecordAdapter extends QuaviVexAdapter {

    public SupportRecordAdapter(Context context, ArrayList<?> dataList) {
        super(context, dataList);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View view) {
        QuaviVexCellHolder holder = new ProgressLogCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View view, ViewGroup parent, QuaviVexCellHolder holder) {
        // This assigns the three annotated fields from the row's children before they are used.
        x.view().inject(holder, view);
        if (holder != null) {
            // A ClassCastException results if an element is not a ProgressLog, and a
            // NullPointerException results if its project is null.
            ProgressLog log = (ProgressLog) dataList.get(position);
            ((ProgressLogCellHolder) holder).tvProject.setText(log.getProject().getName());
            ((ProgressLogCellHolder) holder).tvType.setText(log.getType());
            ((ProgressLogCellHolder) holder).tvTime.setText(DateUtils.getLongDate(log.getRecordTime()));
        }
        return view;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.item_app_progresslog_list, null);
    }

    /**
     * This is a separate inner class from ProgressLogAdapter's holder of the same name, and it
     * adds a tvProject field.
     */
    class ProgressLogCellHolder extends QuaviVexCellHolder {
        @ViewInject(R.id.tvProject)
        private TextView tvProject;
        @ViewInject(R.id.tvType)
        private TextView tvType;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
    }
}
