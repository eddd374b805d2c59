package com.quavivex.mine.organization.adapter;

import android.content.Context;
import android.view.View;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.mine.organization.model.Organization;
import com.quavivex.mine.position.adapter.PositionAdapter;

import java.util.ArrayList;

/**
 * 部门列表: each row shows the organization's name and the rename and remove icons, whose clicks go to
 * the callback with the row's position.
 */
public class OrganizationAdapter extends PositionAdapter {

	public OrganizationAdapter(Context mContext, ArrayList<Organization> dataList, Callback callback) {
		super(mContext, dataList, callback);
	}

	/**
	 * Only the row layout differs from PositionAdapter; its binding and click handling are
	 * inherited, so this layout must also carry tvName, ivUpdate and ivRemove.
	 */
	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_mine_organization_list, null);
	}
}
