/*
 * Binds a list of FinancialFiled items to list rows that show only the item's name and one
 * tappable area; unlike FinancialFiled1Adapter it wires no remove or update icons. The base
 * adapter inflates rows through createCellView, fills holders through xUtils injection in
 * createCellHolder, and calls bindData for each position.
 */
package com.quavivex.app.statements.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.work.projecttime.FinancialFiled;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FinancialFiledAdapter extends QuaviVexAdapter {
    public FinancialFiledAdapter(Context c, ArrayList<?> dataList) {
        super(c, dataList);
    }

    public FinancialFiledAdapter(Context c, ArrayList<?> dataList, Callback callback) {
        super(c, dataList, callback);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View cellView) {
        FinancialFiledCellHolder holder = new FinancialFiledCellHolder();
        x.view().inject(holder, cellView);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
        // Entries in dataList must be FinancialFiled or the cast throws ClassCastException. The
        // holder is put on the tappable area's tag so the click handler can find the row.
        if (h != null) {
            FinancialFiled constructionFiled = (FinancialFiled) dataList.get(position);
            ((FinancialFiledCellHolder) h).tvFieldName.setText(constructionFiled.getName());
            ((FinancialFiledCellHolder) h).linear_update.setTag(h);
            ((FinancialFiledCellHolder) h).linear_update.setOnClickListener(this);
        }
        return cellView;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.item_app_financialfiled_list, null);
    }

    class FinancialFiledCellHolder extends QuaviVexCellHolder {
        @ViewInject(R.id.tvFieldName)
        private TextView tvFieldName;
        @ViewInject(R.id.linear_update)
        private LinearLayout linear_update;
    }
}
