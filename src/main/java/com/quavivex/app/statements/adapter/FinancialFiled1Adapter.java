/*
 * Binds a list of FinancialFiled items to list rows, each showing the item's name plus a tappable
 * row area and remove and update icons. The base adapter calls createCellView to inflate a row,
 * createCellHolder to fill a holder's view fields through xUtils injection, and bindData for each
 * position. All three clickable views carry the holder as their tag and report clicks to this
 * adapter.
 */
package com.quavivex.app.statements.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.work.projecttime.FinancialFiled;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FinancialFiled1Adapter extends QuaviVexAdapter {
    public FinancialFiled1Adapter(Context c, ArrayList<?> dataList) {
        super(c, dataList);
    }

    public FinancialFiled1Adapter(Context c, ArrayList<?> dataList, Callback callback) {
        super(c, dataList, callback);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View cellView) {
        // xUtils sets each @ViewInject field by finding the view with that id inside cellView, so
        // those ids must exist in the inflated layout.
        FinancialFiledCellHolder holder = new FinancialFiledCellHolder();
        x.view().inject(holder, cellView);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
        // With a null holder the row is returned unchanged. Each clickable view stores the holder
        // as its tag so the click handler can recover the row's holder from the clicked view.
        if (h != null) {
            FinancialFiled constructionFiled = (FinancialFiled) dataList.get(position);
            ((FinancialFiledCellHolder) h).tvFieldName.setText(constructionFiled.getName());
            ((FinancialFiledCellHolder) h).linear_update.setTag(h);
            ((FinancialFiledCellHolder) h).linear_update.setOnClickListener(this);
            ((FinancialFiledCellHolder) h).ivRemove.setTag(h);
            ((FinancialFiledCellHolder) h).ivRemove.setOnClickListener(this);
            ((FinancialFiledCellHolder) h).ivUpdate.setTag(h);
            ((FinancialFiledCellHolder) h).ivUpdate.setOnClickListener(this);
        }
        return cellView;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.item_app_financialfiled_list1, null);
    }

    class FinancialFiledCellHolder extends QuaviVexCellHolder {
        @ViewInject(R.id.tvFieldName)
        private TextView tvFieldName;
        @ViewInject(R.id.ivRemove)
        private ImageView ivRemove;
        @ViewInject(R.id.linear_update)
        private LinearLayout linear_update;
        @ViewInject(R.id.ivUpdate)
        private ImageView ivUpdate;
    }
}
