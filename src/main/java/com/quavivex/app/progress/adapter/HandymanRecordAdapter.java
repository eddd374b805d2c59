/*
 * Lists ProgressLog entries using the handyman record row layout, showing project name, type and
 * recorded time. createCellView builds the row and createCellHolder gives an empty holder.
 * bindData injects the holder's annotated views from the row before writing the entry's values
 * into them.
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

public class HandymanRecordAdapter extends QuaviVexAdapter {

    public HandymanRecordAdapter(Context context, ArrayList<?> dataList) {
        super(context, dataList);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View view) {
        QuaviVexCellHolder holder = new HandymanRecordCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View view, ViewGroup parent, QuaviVexCellHolder holder) {
        // The holder fields are null until this call matches each @ViewInject id to a child of the
        // row view.
        x.view().inject(holder, view);
        if (holder != null) {
            // A non-ProgressLog element throws ClassCastException here, and a log with no project
            // throws on getName().
            ProgressLog log = (ProgressLog) dataList.get(position);
            ((HandymanRecordCellHolder) holder).tvProject.setText(log.getProject().getName());
            ((HandymanRecordCellHolder) holder).tvType.setText(log.getType());
            ((HandymanRecordCellHolder) holder).tvTime.setText(DateUtils.getLongDate(log.getRecordTime()));
        }
        return view;
    }

    @Override
    public View createCellView() {
        // With a null root the row is inflated unattached, so no parent supplies layout params for
        // its top-level view.
        return mInflater.inflate(R.layout.item_app_handymanrecord_list, null);
    }

    class HandymanRecordCellHolder extends QuaviVexCellHolder {
        @ViewInject(R.id.tvProject)
        private TextView tvProject;
        @ViewInject(R.id.tvType)
        private TextView tvType;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
    }
}
