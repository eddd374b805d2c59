/*
 * Renders contact tree nodes for a ListView, where each node is either a group or a person.
 * TreeListViewAdapter receives the tree, nodes, default expand level and expand icons, and calls
 * getConvertView for each visible node. This class only builds and fills the row. Groups show a
 * member count and a group icon; people show a person icon plus job and phone from the User held
 * in the node's bean.
 */
package com.quavivex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.common.treelist.Node;
import com.quavivex.common.treelist.TreeListViewAdapter;
import com.quavivex.mine.user.model.User;

import java.util.HashSet;
import java.util.List;

public class ContactsTreeAdapter extends TreeListViewAdapter {

	/**
	 * Used only to get the layout inflater when a new row must be created.
	 */
	private Context context;
	/**
	 * Set only by the second constructor and null when the first one is used.
	 */
	private CallbackMulit callbackMulit;

	public ContactsTreeAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel,
			int iconExpand, int iconNoExpand) {
		super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
		this.context = context;
	}

	public ContactsTreeAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel,
			int iconExpand, int iconNoExpand, CallbackMulit callbackMulit) {
		super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
		this.context = context;
		this.callbackMulit = callbackMulit;
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their child views cached in a ViewHolder on the tag; a
		// recycled view reuses that holder instead of calling findViewById again.
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_main_contacts, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			holder.tvJob = (TextView) convertView.findViewById(R.id.tvJob);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
			holder.ivHeadPeople = (ImageView) convertView.findViewById(R.id.ivHeadPeople);
			holder.layoutInfo = (LinearLayout) convertView.findViewById(R.id.layout_Info);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(node.getName());

		// In the group branch, a count of 5 shows as "(5)" next to the name, and the job and phone
		// block is hidden.
		if (!node.isPeople()) {
			holder.tvCount.setVisibility(View.VISIBLE);
			holder.tvCount.setText("(" + node.getCount() + ")");
			holder.layoutInfo.setVisibility(View.GONE);

			holder.ivHead.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.ivHeadPeople.setScaleType(ImageView.ScaleType.FIT_XY);

			holder.ivHead.setVisibility(View.VISIBLE);
			holder.ivHeadPeople.setVisibility(View.GONE);
		} else {
			holder.ivHead.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.ivHeadPeople.setScaleType(ImageView.ScaleType.FIT_XY);

			holder.ivHead.setVisibility(View.GONE);
			holder.ivHeadPeople.setVisibility(View.VISIBLE);

			holder.tvCount.setVisibility(View.GONE);
			holder.layoutInfo.setVisibility(View.VISIBLE);
			// Job text is written only when a position exists, so a recycled row can keep the
			// previous person's job text.
			if (((User) node.bean).getPosition() != null) {
				holder.tvJob.setText(((User) node.bean).getPosition().getName());
			}
			holder.tvPhone.setText(((User) node.bean).getPhone());
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvCount;
		TextView tvPhone;
		TextView tvJob;
		LinearLayout layoutInfo;
		ImageView ivHead;
		ImageView ivHeadPeople;

	}

	/**
	 * Callback that receives a set of User objects in one call.
	 */
	public interface CallbackMulit {
		public void click(HashSet<User> userSet);
	}
}
