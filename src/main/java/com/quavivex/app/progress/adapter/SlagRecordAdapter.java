/*
 * Renders ProgressLog entries in the slag record row layout, showing project name, type and
 * recorded time. The row view comes from createCellView and an empty holder from createCellHolder.
 * bindData wires the holder's TextViews to the row through xUtils injection and then copies the
 * entry's values into them.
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

public class SlagRecordAdapter extends QuaviVexAdapter {

    public SlagRecordAdapter(Context context, ArrayList<?> dataList) {
        super(context, dataList);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View view) {
        QuaviVexCellHolder holder = new SlagRecordCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View view, ViewGroup parent, QuaviVexCellHolder holder) {
        // The setText calls below depend on this injection, which sets each holder field from the
        // matching child id.
        x.view().inject(holder, view);
        if (holder != null) {
            // Needs a ProgressLog at the position. A null project makes getName() throw.
            ProgressLog log = (ProgressLog) dataList.get(position);
            ((SlagRecordCellHolder) holder).tvProject.setText(log.getProject().getName());
            ((SlagRecordCellHolder) holder).tvType.setText(log.getType());
            ((SlagRecordCellHolder) holder).tvTime.setText(DateUtils.getLongDate(log.getRecordTime()));
        }
        return view;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.item_app_slagrecord_list, null);
    }

    class SlagRecordCellHolder extends QuaviVexCellHolder {
        @ViewInject(R.id.tvProject)
        private TextView tvProject;
        @ViewInject(R.id.tvType)
        private TextView tvType;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
    }
}
