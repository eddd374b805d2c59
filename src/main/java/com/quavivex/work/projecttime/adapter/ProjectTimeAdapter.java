/*
 * Binds a list whose items may be Construction, FinancialStatements or ProjectTime objects to rows
 * that show only the item's name. createCellView inflates the row layout and createCellHolder
 * supplies an empty holder. bindData then injects the row's views into that holder and writes the
 * name of the item at the given position.
 */
package com.quavivex.work.projecttime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.work.projecttime.Construction;
import com.quavivex.work.projecttime.FinancialStatements;
import com.quavivex.work.projecttime.ProjectTime;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 项目动态
 *
 */
public class ProjectTimeAdapter extends QuaviVexAdapter {

    public ProjectTimeAdapter(Context c, ArrayList<?> dataList) {
        super(c, dataList);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View cellView) {
        ProjectTimeCellHolder holder = new ProjectTimeCellHolder();
        return holder;
    }

    /**
     * The three instanceof checks are separate ifs, so each item is tested against every type. An
     * item of none of these types leaves tvBanner unchanged.
     */
    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
        // Injection runs on every bind and fills the holder's @ViewInject field from cellView
        // before the casts below read it.
        x.view().inject(h, cellView);
        if (h != null) {
            if(dataList.get(position) instanceof Construction){
                Construction con = (Construction)dataList.get(position);
                ((ProjectTimeCellHolder)h).tvBanner.setText(con.getName());
            }
            if(dataList.get(position) instanceof FinancialStatements){
                FinancialStatements con = (FinancialStatements)dataList.get(position);
                ((ProjectTimeCellHolder)h).tvBanner.setText(con.getName());
            }
            if(dataList.get(position) instanceof ProjectTime){
                ProjectTime con = (ProjectTime)dataList.get(position);
                ((ProjectTimeCellHolder)h).tvBanner.setText(con.getName());
            }
        }
        return cellView;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.item_work_projecdttime_list, null);
    }

    class ProjectTimeCellHolder extends QuaviVexCellHolder {

        @ViewInject(R.id.tvBanner)
        private TextView tvBanner;
    }
}
