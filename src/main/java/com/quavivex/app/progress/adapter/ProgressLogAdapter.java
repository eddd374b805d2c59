/*
 * Fills progress log rows with each ProgressLog's type and its recorded time formatted by
 * DateUtils.getLongDate, and shows no project. createCellView inflates the row and
 * createCellHolder returns an empty holder. bindData injects the holder's two TextViews and then
 * sets their text.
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

public class ProgressLogAdapter extends QuaviVexAdapter {

    public ProgressLogAdapter(Context context, ArrayList<?> dataList) {
        super(context, dataList);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View view) {
        QuaviVexCellHolder holder = new ProgressLogCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View view, ViewGroup parent, QuaviVexCellHolder holder) {
        // The annotated fields are assigned here from the row's tvType and tvTime children. Before
        // this they are null.
        x.view().inject(holder, view);
        if (holder != null) {
            // Elements that are not ProgressLog fail the cast. Unlike the sibling adapters, no
            // project lookup is made.
            ProgressLog log = (ProgressLog) dataList.get(position);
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
     * Holds only type and time, matching the two values bindData writes.
     */
    class ProgressLogCellHolder extends QuaviVexCellHolder {
        @ViewInject(R.id.tvType)
        private TextView tvType;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
    }
}
