/*
 * Shows ProgressLog entries as list rows with type, recorded time and project name. createCellView
 * inflates the row layout and createCellHolder supplies an empty holder. bindData then injects the
 * holder's TextViews from that row and fills them from the entry at the given position.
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

public class ExcavationRecordAdapter extends QuaviVexAdapter {

    public ExcavationRecordAdapter(Context context, ArrayList<?> dataList) {
        super(context, dataList);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View view) {
        // The holder starts with null TextView fields, and bindData's injection assigns them.
        QuaviVexCellHolder holder = new ExcavationRecordCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View view, ViewGroup parent, QuaviVexCellHolder holder) {
        // Injection has to run before the setText calls, because it assigns tvType, tvTime and
        // tvProject from the row's child ids.
        x.view().inject(holder, view);
        if (holder != null) {
            // The cast needs every dataList element to be a ProgressLog, and getProject() must be
            // non-null for the name lookup.
            ProgressLog log = (ProgressLog) dataList.get(position);
            ((ExcavationRecordCellHolder) holder).tvType.setText(log.getType());
            ((ExcavationRecordCellHolder) holder).tvTime.setText(DateUtils.getLongDate(log.getRecordTime()));
            ((ExcavationRecordCellHolder) holder).tvProject.setText(log.getProject().getName());
        }
        return view;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.item_app_excavationrecord_list, null);
    }

    class ExcavationRecordCellHolder extends QuaviVexCellHolder {
        @ViewInject(R.id.tvType)
        private TextView tvType;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
        @ViewInject(R.id.tvProject)
        private TextView tvProject;
    }
}
