/*
 * Shows transfer records as list rows, each backed by a MachineLog. createCellView inflates the
 * transfer-records row, createCellHolder returns an empty holder, and bindData lets xUtils set the
 * holder's annotated TextView fields from that row. It then copies the entry's title, its creation
 * time passed through DateUtils.getLongDate, its content and its creator into them. dataList is
 * read by position from the base adapter.
 */
package com.quavivex.app.machine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.model.MachineLog;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @功能:转移记录
 */

public class TransfersRecordsAdapter extends QuaviVexAdapter {
    public TransfersRecordsAdapter(Context context, ArrayList<?> data_list) {
        super(context, data_list);
    }

    public TransfersRecordsAdapter(Context context, ArrayList<?> data_list, Callback callback) {
        super(context, data_list, callback);
    }

    @Override
    protected com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder createCellHolder(View convertView) {
        TransfersRecordsCellHolder holder = new TransfersRecordsCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View convertView, ViewGroup parent,
    		com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder quaviVexCellHolder) {
        // This must precede the setText calls, because the holder's fields are null until xUtils
        // finds each @ViewInject id in convertView.
        x.view().inject(quaviVexCellHolder, convertView);
        if (quaviVexCellHolder != null) {
            // The cast needs a MachineLog at this position, and any other element throws
            // ClassCastException.
            MachineLog machine=(MachineLog) dataList.get(position);
           ((TransfersRecordsCellHolder)quaviVexCellHolder).tvTitle.setText(machine.getTitle());
            ((TransfersRecordsCellHolder)quaviVexCellHolder).tvCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
            ((TransfersRecordsCellHolder)quaviVexCellHolder).tvContent.setText(machine.getContent());
            ((TransfersRecordsCellHolder)quaviVexCellHolder).tvName.setText(machine.getCreator());
        }
        return convertView;
    }


    @Override
    public View createCellView() {
    	// Inflated with a null parent, so the row is created detached.
    	return mInflater.inflate(R.layout.item_app_transfersrecords_list, null);
    }


    // 列表项控件,由 xUtils 注入
    class TransfersRecordsCellHolder extends QuaviVexCellHolder {
        /**
         * The field is assigned during injection, by matching this view id in the row.
         */
        @ViewInject(R.id.tvTitle)
        private TextView tvTitle;
        @ViewInject(R.id.tvCreateTime)
        private TextView tvCreateTime;
        @ViewInject(R.id.tvContent)
        private TextView tvContent;
        @ViewInject(R.id.tvName)
        private TextView tvName;


    }
}
