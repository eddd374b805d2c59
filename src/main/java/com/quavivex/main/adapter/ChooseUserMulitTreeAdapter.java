/*
 * Multi-choice people tree: the base TreeListViewAdapter holds the nodes and their expansion, and
 * getConvertView draws each row and attaches its click listener. One chosen set, shared by all
 * rows, records the ticked users. A tap on a group goes to expandOrCollapse. A tap on a person
 * toggles that user in the set, redraws the list so the checkboxes follow it, and passes the
 * callback a copy of the set.
 */
package com.quavivex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.common.treelist.Node;
import com.quavivex.common.treelist.TreeListViewAdapter;
import com.quavivex.mine.user.model.User;
import com.zaltevio.mingjiegongcheng.R;

import java.util.HashSet;
import java.util.List;

/**
 * Tree of groups and people to pick several people from: a tap on a group opens or closes it, a
 * tap on a person (a node whose bean is a User) ticks or unticks them and hands the ticked set
 * to the callback.
 */
public class ChooseUserMulitTreeAdapter extends TreeListViewAdapter {

	public interface CallbackMulit {
		public void click(HashSet<User> users);
	}

	private final int iconExpand;
	private final int iconNoExpand;
	private final CallbackMulit callbackMulit;
	/**
	 * Ticks survive expanding and collapsing because the set is keyed by User, not by row
	 * position.
	 */
	private final HashSet<User> chosen = new HashSet<User>();

	public ChooseUserMulitTreeAdapter(ListView mTree, Context context, List<Node> datas,
			int defaultExpandLevel, int iconExpand, int iconNoExpand, CallbackMulit callbackMulit) {
		super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
		this.iconExpand = iconExpand;
		this.iconNoExpand = iconNoExpand;
		this.callbackMulit = callbackMulit;
	}

	@Override
	public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_select_contacts, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.cbChoose = (CheckBox) convertView.findViewById(R.id.cbChoose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(node.getName());
		// A node counts as a person only when its bean is a User; every other node is drawn and
		// handled as a group.
		final boolean person = node.bean instanceof User;
		if (person) {
			holder.ivIcon.setVisibility(View.INVISIBLE);
			holder.cbChoose.setVisibility(View.VISIBLE);
			holder.cbChoose.setChecked(chosen.contains(node.bean));
		} else {
			// A group with no children shows no arrow, but its space stays so that names line up.
			holder.ivIcon.setVisibility(node.getChildren().isEmpty() ? View.INVISIBLE : View.VISIBLE);
			holder.ivIcon.setImageResource(node.isExpand() ? iconExpand : iconNoExpand);
			holder.cbChoose.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!person) {
					expandOrCollapse(position);
					return;
				}
				User user = (User) node.bean;
				// remove returns false when the user was not ticked, so this one call unticks a
				// ticked user and, failing that, ticks an unticked one.
				if (!chosen.remove(user)) {
					chosen.add(user);
				}
				notifyDataSetChanged();
				if (callbackMulit != null) {
					// A copy is passed so that later taps do not change the set the callback
					// received.
					callbackMulit.click(new HashSet<User>(chosen));
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		CheckBox cbChoose;
	}
}
