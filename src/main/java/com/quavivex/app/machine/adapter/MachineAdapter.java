/*
 * Shows machines as list rows. createCellView inflates the machine row, createCellHolder returns
 * an empty holder, and bindData has xUtils fill the holder's TextView fields from that row. It
 * then writes one Machine's model, supplier, project name and creator into them. Elements of
 * dataList, read by position, must be Machine objects.
 */
package com.quavivex.app.machine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.machine.model.Machine;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @功能:机械设备列表
 */
public class MachineAdapter extends QuaviVexAdapter {
    public MachineAdapter(Context context, ArrayList<?> data_list) {
        super(context, data_list);
    }

    public MachineAdapter(Context context, ArrayList<?> data_list, Callback callback) {
        super(context, data_list, callback);
    }

    @Override
    protected com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder createCellHolder(View convertView) {
        MachineCellHolder holder = new MachineCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View convertView, ViewGroup parent,
    		com.quavivex.base.adapter.QuaviVexAdapter.QuaviVexCellHolder quaviVexCellHolder) {
        // The holder's fields are null until this call resolves each @ViewInject id in
        // convertView, so it has to come before the setText calls.
        x.view().inject(quaviVexCellHolder, convertView);
        if (quaviVexCellHolder != null) {
            // getProject() must return a non-null project here because its name is read directly,
            // and a null project throws NullPointerException.
            Machine machine=(Machine) dataList.get(position);
           ((MachineCellHolder)quaviVexCellHolder).tvModel.setText(machine.getModel());
            ((MachineCellHolder)quaviVexCellHolder).tvSuppler.setText(machine.getSuppler());
            ((MachineCellHolder)quaviVexCellHolder).tvProject.setText(machine.getProject().getName());
            ((MachineCellHolder)quaviVexCellHolder).tvName.setText(machine.getCreator());
        }
        return convertView;
    }


    @Override
    public View createCellView() {
    	// The row is inflated without a parent view.
    	return mInflater.inflate(R.layout.item_app_machine_list, null);
    }


    // 列表项控件,由 xUtils 注入
    class MachineCellHolder extends QuaviVexCellHolder {
        @ViewInject(R.id.tvModel)
        private TextView tvModel;
        @ViewInject(R.id.tvSuppler)
        private TextView tvSuppler;
        @ViewInject(R.id.tvProject)
        private TextView tvProject;
        @ViewInject(R.id.tvName)
        private TextView tvName;


    }
}
