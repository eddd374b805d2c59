/*
 * Shows a list of Company objects as rows for the QuaviVexAdapter base. Each row is inflated from
 * one layout, has its text view wired in by xUtils injection, and displays the company's
 * getField() value.
 */
package com.quavivex.app.company.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.company.model.Company;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 企业代表
 *
 */
public class CompanyAdapter extends  QuaviVexAdapter {


    public CompanyAdapter(Context context, ArrayList<?> dataList) {
        super(context, dataList);
    }

    @Override
    protected QuaviVexCellHolder createCellHolder(View cellView) {
        CompanyCellHolder holder = new CompanyCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder Holder) {
        // Injection runs on every bind, so the holder's etField always points into the row view
        // passed in, whether that view is new or reused.
        x.view().inject(Holder,cellView);
         CompanyCellHolder holder=(CompanyCellHolder)Holder;
        if (holder != null) {
            // Each dataList element must be a Company, or this cast throws.
            Company company = (Company) dataList.get(position);
            holder.etField.setText(company.getField());
        }
        return cellView;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.item_app_company_list, null);
    }

    class CompanyCellHolder extends QuaviVexCellHolder {
        @ViewInject(R.id.etField)
        private TextView etField;

    }
}
