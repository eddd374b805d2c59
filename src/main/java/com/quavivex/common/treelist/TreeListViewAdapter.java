/*
 * Builds the tree from a flat node list in the constructor, then keeps two lists: every node in
 * depth-first order, and the visible subset, which is recomputed after each expand or collapse.
 * The adapter methods all read the visible list, and subclasses only build a row's view; getView
 * then indents that view by depth. Nodes can be passed in again, so their old parent and child
 * links are wiped first.
 */
package com.quavivex.common.treelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the nodes of a tree as a list: the roots, and the children of each expanded node below
 * it. Nodes are linked to their parents once, when the adapter is made.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class TreeListViewAdapter extends BaseAdapter {
	protected Context mContext;
	protected ListView mTree;
	/** Every node, parents before their children. */
	private final List<Node> allNodes = new ArrayList<Node>();
	private final List<Node> visibleNodes = new ArrayList<Node>();

	public TreeListViewAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel,
			int iconExpand, int iconNoExpand) {
		this.mTree = mTree;
		this.mContext = context;
		for (Node node : datas) {
			node.setParent(null);
			node.getChildren().clear();
		}
		// Each node takes the first other node in the list whose id equals its pId; a node with no
		// match keeps a null parent and becomes a root.
		for (Node child : datas) {
			for (Node parent : datas) {
				if (parent != child && child.getpId() != null && child.getpId().equals(parent.getId())) {
					child.setParent(parent);
					parent.getChildren().add(child);
					break;
				}
			}
		}
		for (Node node : datas) {
			if (node.isRoot()) {
				addWithChildren(node, defaultExpandLevel);
			}
		}
		refresh();
	}

	private void addWithChildren(Node node, int expandLevel) {
		allNodes.add(node);
		// With level 1, roots start open and their children start closed, so roots and first-level
		// nodes show.
		node.setExpand(node.getLevel() < expandLevel);
		for (Object child : node.getChildren()) {
			addWithChildren((Node) child, expandLevel);
		}
	}

	private void refresh() {
		visibleNodes.clear();
		for (Node node : allNodes) {
			boolean shown = true;
			// A node shows only if every ancestor is open.
			for (Node p = node.getParent(); p != null; p = p.getParent()) {
				shown &= p.isExpand();
			}
			if (shown) {
				visibleNodes.add(node);
			}
		}
	}

	/** Opens or closes the node shown at that position. */
	public void expandOrCollapse(int position) {
		Node node = visibleNodes.get(position);
		// Leaves have nothing to open, so taps on them change nothing.
		if (!node.getChildren().isEmpty()) {
			node.setExpand(!node.isExpand());
			refresh();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return visibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = visibleNodes.get(position);
		View view = getConvertView(node, position, convertView, parent);
		// Thirty pixels per level, so a level-2 row gets 60 on the left.
		view.setPadding(node.getLevel() * 30, 3, 3, 3);
		return view;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
