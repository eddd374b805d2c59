/*
 * Presents ProgressLog entries with the spray-anchor record row layout, showing project name, type
 * and recorded time. createCellView inflates the row and createCellHolder hands back a holder with
 * unset fields. bindData injects those fields from the row and then populates them from the entry
 * at the position.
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

public class SprayAnchorRecordAdapter extends QuaviVexAdapter {

    public SprayAnchorRecordAdapter(Context context, ArrayList<?> dataList) {
        super(context, dataList);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View view) {
        QuaviVexCellHolder holder = new SprayAnchorRecordCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View view, ViewGroup parent, QuaviVexCellHolder holder) {
        // The injection is what makes tvProject, tvType and tvTime non-null for the writes that
        // follow.
        x.view().inject(holder, view);
        if (holder != null) {
            // The element must be a ProgressLog, and its project must be present for the name.
            ProgressLog log = (ProgressLog) dataList.get(position);
            ((SprayAnchorRecordCellHolder) holder).tvProject.setText(log.getProject().getName());
            ((SprayAnchorRecordCellHolder) holder).tvType.setText(log.getType());
            ((SprayAnchorRecordCellHolder) holder).tvTime.setText(DateUtils.getLongDate(log.getRecordTime()));
        }
        return view;
    }

    @Override
    public View createCellView() {
        // Inflated without a parent, so the returned view is not attached to any container.
        return mInflater.inflate(R.layout.item_app_sprayanchorrecord_list, null);
    }

    class SprayAnchorRecordCellHolder extends QuaviVexCellHolder {
        @ViewInject(R.id.tvProject)
        private TextView tvProject;
        @ViewInject(R.id.tvType)
        private TextView tvType;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
    }
}
