/*
 * Binds ProgressLog entries to rows of the machine record layout, with project name, type and
 * recorded time. The base class's hooks are filled in as follows: createCellView inflates a row,
 * createCellHolder returns a bare holder, and bindData injects its views and sets their text from
 * dataList at the position.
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

public class MachineRecordAdapter extends QuaviVexAdapter {

    public MachineRecordAdapter(Context context, ArrayList<?> dataList) {
        super(context, dataList);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View view) {
        QuaviVexCellHolder holder = new MachineRecordCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View view, ViewGroup parent, QuaviVexCellHolder holder) {
        // The injection fills tvProject, tvType and tvTime, which the lines below dereference.
        x.view().inject(holder, view);
        if (holder != null) {
            // The dataList elements must be ProgressLog objects, and each one needs a non-null
            // project.
            ProgressLog log = (ProgressLog) dataList.get(position);
            ((MachineRecordCellHolder) holder).tvProject.setText(log.getProject().getName());
            ((MachineRecordCellHolder) holder).tvType.setText(log.getType());
            ((MachineRecordCellHolder) holder).tvTime.setText(DateUtils.getLongDate(log.getRecordTime()));
        }
        return view;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.item_app_machinerecord_list, null);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. The private
     * fields are reachable from the enclosing class.
     */
    class MachineRecordCellHolder extends QuaviVexCellHolder {
        @ViewInject(R.id.tvProject)
        private TextView tvProject;
        @ViewInject(R.id.tvType)
        private TextView tvType;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
    }
}
