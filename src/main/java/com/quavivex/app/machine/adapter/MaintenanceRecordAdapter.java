/*
 * Shows maintenance records as list rows built from MachineLog objects. createCellView inflates
 * the maintenance-record row and createCellHolder returns an empty holder. bindData first uses
 * xUtils to inject the holder's annotated TextViews from that row, then sets the title, the
 * creation time via DateUtils.getLongDate, the content and the creator from the entry at the given
 * position.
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
 * @功能:维修记录
 */
public class MaintenanceRecordAdapter extends QuaviVexAdapter {
    public MaintenanceRecordAdapter(Context context, ArrayList<?> data_list) {
        super(context, data_list);
    }

    public MaintenanceRecordAdapter(Context context, ArrayList<?> data_list, Callback callback) {
        super(context, data_list, callback);
    }

    @Override
    protected com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder createCellHolder(View convertView) {
        MaintenanceRecordCellHolder holder = new MaintenanceRecordCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View convertView, ViewGroup parent,
    		com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder quaviVexCellHolder) {
        // Order matters here, because the TextView fields are assigned by this lookup of each
        // @ViewInject id in convertView and the setText calls below depend on them.
        x.view().inject(quaviVexCellHolder, convertView);
        if (quaviVexCellHolder != null) {
                   // dataList holds MachineLog objects for this list. A different element type
                   // throws ClassCastException, and an out-of-range position throws from
                   // ArrayList.get.
                   MachineLog machine=(MachineLog) dataList.get(position);
           ((MaintenanceRecordCellHolder)quaviVexCellHolder).tvTitle.setText(machine.getTitle());
            ((MaintenanceRecordCellHolder)quaviVexCellHolder).tvCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
            ((MaintenanceRecordCellHolder)quaviVexCellHolder).tvContent.setText(machine.getContent());
            ((MaintenanceRecordCellHolder)quaviVexCellHolder).tvName.setText(machine.getCreator());
        }
        return convertView;
    }


    @Override
    public View createCellView() {
    	// The row is inflated detached, with a null parent.
    	return mInflater.inflate(R.layout.item_app_maintenancerecord_list, null);
    }


    // 列表项控件,由 xUtils 注入
    class MaintenanceRecordCellHolder extends QuaviVexCellHolder {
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
