/*
 * Shows lease records as list rows. createCellView inflates the lease-record row, createCellHolder
 * returns an empty holder, and bindData has xUtils fill that holder's annotated TextView fields
 * from the row before copying one MachineLog's title, creation time, content and creator into
 * them. dataList and mInflater come from the base adapter, and bindData reads dataList by
 * position, so every element must be a MachineLog.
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
 * @功能:租赁记录
 */
public class LeaseRecordAdapter extends QuaviVexAdapter {
    public LeaseRecordAdapter(Context context, ArrayList<?> data_list) {
        super(context, data_list);
    }

    public LeaseRecordAdapter(Context context, ArrayList<?> data_list, Callback callback) {
        super(context, data_list, callback);
    }

    @Override
    protected com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder createCellHolder(View convertView) {
        LeaseRecordCellHolder holder = new LeaseRecordCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View convertView, ViewGroup parent,
    		com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder quaviVexCellHolder) {
        x.view().inject(quaviVexCellHolder, convertView);
        if (quaviVexCellHolder != null) {
            // A non-MachineLog element at this position throws ClassCastException, and the
            // creation time is passed through DateUtils.getLongDate rather than shown raw.
            MachineLog machine=(MachineLog) dataList.get(position);
           ((LeaseRecordCellHolder)quaviVexCellHolder).tvTitle.setText(machine.getTitle());
            ((LeaseRecordCellHolder)quaviVexCellHolder).tvCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
            ((LeaseRecordCellHolder)quaviVexCellHolder).tvContent.setText(machine.getContent());
            ((LeaseRecordCellHolder)quaviVexCellHolder).tvName.setText(machine.getCreator());
        }
        return convertView;
    }


    /**
     * Inflated with a null parent, so the row comes back detached.
     */
    @Override
    public View createCellView() {
    	return mInflater.inflate(R.layout.item_app_leaserecord_list, null);
    }


    // 列表项控件,由 xUtils 注入
    class LeaseRecordCellHolder extends QuaviVexCellHolder {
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
