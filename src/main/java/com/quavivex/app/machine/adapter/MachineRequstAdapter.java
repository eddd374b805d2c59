/*
 * Shows machine requests as list rows. createCellView inflates the request row, createCellHolder
 * supplies an empty holder, and bindData lets xUtils assign the holder's TextView fields from that
 * row. It then copies one MachineRequst's title, its creation time formatted by
 * DateUtils.getLongDate, its content and its creator into them. Unlike the log-based adapters in
 * this package, it reads MachineRequst objects from dataList.
 */
package com.quavivex.app.machine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.model.MachineRequst;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @功能:设备申请
 */

public class MachineRequstAdapter extends QuaviVexAdapter {
    public MachineRequstAdapter(Context context, ArrayList<?> data_list) {
        super(context, data_list);
    }

    public MachineRequstAdapter(Context context, ArrayList<?> data_list, Callback callback) {
        super(context, data_list, callback);
    }

    @Override
    protected com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder createCellHolder(View convertView) {
        MachineRequstCellHolder holder = new MachineRequstCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View convertView, ViewGroup parent,
    		com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder quaviVexCellHolder) {
        // Without this call a freshly created holder's fields stay null, and the setText calls
        // below would throw NullPointerException.
        x.view().inject(quaviVexCellHolder, convertView);
        if (quaviVexCellHolder != null) {
           // Elements of dataList must be MachineRequst here, and any other type throws
           // ClassCastException on the cast.
           MachineRequst machine=(MachineRequst) dataList.get(position);
           ((MachineRequstCellHolder)quaviVexCellHolder).tvTitle.setText(machine.getTitle());
            ((MachineRequstCellHolder)quaviVexCellHolder).tvCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
            ((MachineRequstCellHolder)quaviVexCellHolder).tvContent.setText(machine.getContent());
            ((MachineRequstCellHolder)quaviVexCellHolder).tvName.setText(machine.getCreator());
        }
        return convertView;
    }


    @Override
    public View createCellView() {
    	// Inflated with no parent, leaving the row detached.
    	return mInflater.inflate(R.layout.item_app_machinerequst_list, null);
    }


    // 列表项控件,由 xUtils 注入
    class MachineRequstCellHolder extends QuaviVexCellHolder {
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
