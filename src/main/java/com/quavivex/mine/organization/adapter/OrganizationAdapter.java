package com.quavivex.mine.organization.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.mine.organization.model.Organization;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 部门列表: each row shows the organization's name and the rename and remove icons, whose clicks go to
 * the callback with the row's position.
 */
public class OrganizationAdapter extends QuaviVexAdapter {

	public OrganizationAdapter(Context mContext, ArrayList<Organization> dataList, Callback callback) {
		super(mContext, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new OrganizationCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder data) {
		x.view().inject(data, cellView);
		Organization item = (Organization) dataList.get(position);
		((OrganizationCellHolder) data).tvName.setText(item.getName());
		((OrganizationCellHolder) data).ivUpdate.setTag(data);
		((OrganizationCellHolder) data).ivUpdate.setOnClickListener(this);
		((OrganizationCellHolder) data).ivRemove.setTag(data);
		((OrganizationCellHolder) data).ivRemove.setOnClickListener(this);
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_mine_organization_list, null);
	}

	class OrganizationCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.ivUpdate)
		private ImageView ivUpdate;
		@ViewInject(R.id.ivRemove)
		private ImageView ivRemove;
	}
}
