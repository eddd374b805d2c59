/*
 * Shows repair requests as list rows, each backed by a MachineLog. createCellView inflates the
 * repairs row and createCellHolder returns an empty holder. bindData uses xUtils to resolve the
 * holder's TextView fields against that row before writing the entry's title, formatted creation
 * time, content and creator.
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
 * @功能:维修申请
 */

public class RepairsAdapter extends QuaviVexAdapter {
    public RepairsAdapter(Context context, ArrayList<?> data_list) {
        super(context, data_list);
    }

    public RepairsAdapter(Context context, ArrayList<?> data_list, Callback callback) {
        super(context, data_list, callback);
    }

    @Override
    protected com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder createCellHolder(View convertView) {
        RepairsCellHolder holder = new RepairsCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View convertView, ViewGroup parent,
    		com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder quaviVexCellHolder) {
        // A new holder has no views until xUtils matches each annotated field's id inside
        // convertView, so this must run before the fields are used.
        x.view().inject(quaviVexCellHolder, convertView);
        if (quaviVexCellHolder != null) {
           // Requires a MachineLog at this position, otherwise the cast throws ClassCastException.
           MachineLog machine=(MachineLog) dataList.get(position);
           ((RepairsCellHolder)quaviVexCellHolder).tvTitle.setText(machine.getTitle());
            ((RepairsCellHolder)quaviVexCellHolder).tvCreateTime.setText(DateUtils.getLongDate(machine.getCreateTime()));
            ((RepairsCellHolder)quaviVexCellHolder).tvContent.setText(machine.getContent());
            ((RepairsCellHolder)quaviVexCellHolder).tvName.setText(machine.getCreator());
        }
        return convertView;
    }


    @Override
    public View createCellView() {
    	// Inflated with a null parent, so the returned row is not attached here.
    	return mInflater.inflate(R.layout.item_app_repairs_list, null);
    }


    // 列表项控件,由 xUtils 注入
    class RepairsCellHolder extends QuaviVexCellHolder {
        /**
         * Filled by xUtils from the row view with this id.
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
