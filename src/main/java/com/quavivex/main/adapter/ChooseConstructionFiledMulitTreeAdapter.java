/*
 * Tree list adapter for picking construction fields: the base TreeListViewAdapter manages nodes
 * and expansion, and getConvertView draws each visible node, recycling a row view through its
 * ViewHolder tag. Nodes reported as people are leaf rows that show only a name; other nodes show
 * the open or closed icon given to the constructor and a bracketed count.
 */
package com.quavivex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.common.treelist.Node;
import com.quavivex.common.treelist.TreeListViewAdapter;
import com.quavivex.work.projecttime.ConstructionFiled;
import com.zaltevio.mingjiegongcheng.R;

import java.util.HashSet;
import java.util.List;

/**
 * Tree of constructions and their construction fields: a construction row shows the open/closed
 * icon and its field count. Taps are left to the screen's item click listener.
 */
public class ChooseConstructionFiledMulitTreeAdapter extends TreeListViewAdapter {

	public interface CallbackMulit {
		public void click(HashSet<ConstructionFiled> constructiones);
	}

	/**
	 * Kept here as well as passed to the base class so each row can choose its icon from
	 * node.isExpand().
	 */
	private final int iconExpand;
	private final int iconNoExpand;
	private final CallbackMulit callbackMulit;

	public ChooseConstructionFiledMulitTreeAdapter(ListView mTree, Context context, List<Node> datas,
			int defaultExpandLevel, int iconExpand, int iconNoExpand, CallbackMulit callbackMulit) {
		super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
		this.iconExpand = iconExpand;
		this.iconNoExpand = iconNoExpand;
		this.callbackMulit = callbackMulit;
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a new row only when there is none to recycle; a recycled row reuses the holder
		// in its tag, so both branches below must set every view's visibility again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_select_constructionfileds,
					null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(node.getName());
		if (node.isPeople()) {
			// INVISIBLE keeps the icon's space so leaf names stay aligned; GONE drops the count
			// entirely.
			holder.ivIcon.setVisibility(View.INVISIBLE);
			holder.tvCount.setVisibility(View.GONE);
		} else {
			holder.ivIcon.setVisibility(View.VISIBLE);
			holder.ivIcon.setImageResource(node.isExpand() ? iconExpand : iconNoExpand);
			holder.tvCount.setVisibility(View.VISIBLE);
			// A node whose count is 3 shows "(3)".
			holder.tvCount.setText("(" + node.getCount() + ")");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvCount;
	}
}
