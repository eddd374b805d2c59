/*
 * Binds the same three item types as a plain name list, but each row also takes a background
 * colour and an image from its item. For every recognised item, bindData sets the name, then the
 * colour parsed from getRemark, then the drawable looked up by getImagePath. The colour and image
 * steps each run only when their string is non-empty. Failures in either step are caught and
 * printed, so one bad value leaves that part of the row as it was while the rest still binds.
 */
package com.quavivex.work.projecttime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.photo.util.Res;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.work.projecttime.Construction;
import com.quavivex.work.projecttime.FinancialStatements;
import com.quavivex.work.projecttime.ProjectTime;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 项目动态界面化
 *
 */
public class ProjectTimeAdapter1 extends QuaviVexAdapter {

    public ProjectTimeAdapter1(Context c, ArrayList<?> dataList) {
        super(c, dataList);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View cellView) {
        ProjectTimeCellHolder holder = new ProjectTimeCellHolder();
        return holder;
    }

    /**
     * Each recognised type runs the same three steps against its own getters. Objects of any other
     * type are not written at all.
     */
    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
        // Fills tvBanner, ivProjectTime and layoutProjectTime from cellView on each call, so the
        // holder's fields are set before the casts below use them.
        x.view().inject(h, cellView);
        if (h != null) {
            if(dataList.get(position) instanceof Construction){
                Construction con = (Construction)dataList.get(position);
                ((ProjectTimeCellHolder)h).tvBanner.setText(con.getName());
                // The remark is read as a colour string by Color.parseColor, e.g. "#336699" sets
                // that RGB colour as the background. A null or empty remark skips this step and
                // keeps the row's current background.
                if(!StringUtils.isNullOrEmpty(con.getRemark())){
                    try {
                        ((ProjectTimeCellHolder) h).layoutProjectTime.setBackgroundColor(Color.parseColor(con.getRemark()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // The image path is passed to Res.getDrawable. A null or empty path leaves
                // ivProjectTime with whatever drawable it already shows.
                if(!StringUtils.isNullOrEmpty(con.getImagePath())){
                    try {
                        ((ProjectTimeCellHolder) h).ivProjectTime.setImageDrawable(Res.getDrawable(con.getImagePath()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            if(dataList.get(position) instanceof FinancialStatements){
                FinancialStatements con = (FinancialStatements)dataList.get(position);
                ((ProjectTimeCellHolder)h).tvBanner.setText(con.getName());
                if(!StringUtils.isNullOrEmpty(con.getRemark())){
                    try {
                        ((ProjectTimeCellHolder) h).layoutProjectTime.setBackgroundColor(Color.parseColor(con.getRemark()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(!StringUtils.isNullOrEmpty(con.getImagePath())){
                    try {
                        ((ProjectTimeCellHolder) h).ivProjectTime.setImageDrawable(Res.getDrawable(con.getImagePath()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            if(dataList.get(position) instanceof ProjectTime){
                ProjectTime con = (ProjectTime) dataList.get(position);
                ((ProjectTimeCellHolder)h).tvBanner.setText(con.getName());
                if(!StringUtils.isNullOrEmpty(con.getRemark())){
                    try {
                        ((ProjectTimeCellHolder) h).layoutProjectTime.setBackgroundColor(Color.parseColor(con.getRemark()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(!StringUtils.isNullOrEmpty(con.getImagePath())){
                    try {
                        ((ProjectTimeCellHolder) h).ivProjectTime.setImageDrawable(Res.getDrawable(con.getImagePath()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }
        return cellView;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.item_work_projecdttime_list1, null);
    }

    /**
     * Holder for one row. Its three fields are filled by xUtils injection in bindData, not by
     * createCellHolder.
     */
    class ProjectTimeCellHolder extends QuaviVexCellHolder {

        @ViewInject(R.id.tvBanner)
        private TextView tvBanner;
        @ViewInject(R.id.ivProjectTime)
        private ImageView ivProjectTime;
        @ViewInject(R.id.layoutProjectTime)
        private LinearLayout layoutProjectTime;
    }
}
