/*
 * Shows machine log entries as list rows. createCellView inflates the machine-log row,
 * createCellHolder hands back an empty holder, and bindData uses xUtils to inject the holder's
 * annotated TextViews from that row. It then fills them from the MachineLog at the given position
 * with its title, formatted creation time, content and creator. Each dataList element must be a
 * MachineLog.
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
 * @功能:设备日志
 */

public class MachineLogAdapter extends QuaviVexAdapter {
    public MachineLogAdapter(Context context, ArrayList<?> data_list) {
        super(context, data_list);
    }

    public MachineLogAdapter(Context context, ArrayList<?> data_list, Callback callback) {
        super(context, data_list, callback);
    }

    @Override
    protected com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder createCellHolder(View convertView) {
        MachineLogCellHolder holder = new MachineLogCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View convertView, ViewGroup parent,
    		com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder quaviVexCellHolder) {
        // This must come before any setText, because the holder's TextView fields are only
        // assigned when xUtils finds their ids in convertView.
        x.view().inject(quaviVexCellHolder, convertView);
        if (quaviVexCellHolder != null) {
         // The cast fails with ClassCastException if this position holds anything other than a
         // MachineLog.
         MachineLog machine=(MachineLog) dataList.get(position);
           ((MachineLogCellHolder)quaviVexCellHolder).tvTitle.setText(machine.getTitle());
            ((MachineLogCellHolder)quaviVexCellHolder).tvCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
            ((MachineLogCellHolder)quaviVexCellHolder).tvContent.setText(machine.getContent());
            ((MachineLogCellHolder)quaviVexCellHolder).tvName.setText(machine.getCreator());
        }
        return convertView;
    }


    @Override
    public View createCellView() {
    	return mInflater.inflate(R.layout.item_app_machinelog_list, null);
    }


    // 列表项控件,由 xUtils 注入
    class MachineLogCellHolder extends QuaviVexCellHolder {
        /**
         * Each field receives the view whose id is named in its annotation, looked up in the
         * inflated row.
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
