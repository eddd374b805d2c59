package com.quavivex.common.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree list: pId names the parent's id (a node that names its own id, or an id that
 * no node has, is a root); bean is the record it shows.
 */
public class Node<K, B> {
	private K id;
	private K pId;
	private String name;
	public B bean;
	private Node<K, B> parent;
	/**
	 * Filled by TreeListViewAdapter, which clears it and rebuilds it from the pId links.
	 */
	private List<Node<K, B>> children = new ArrayList<Node<K, B>>();
	private boolean expand;
	private int count;
	private boolean people;

	public Node(K id, K pId, String name) {
		this.id = id;
		this.pId = pId;
		this.name = name;
	}

	public Node(K id, K pId, String name, B bean) {
		this(id, pId, name);
		this.bean = bean;
	}

	public K getId() {
		return id;
	}

	public K getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Goes by the parent link, not by pId: a node counts as a root until setParent links it.
	 */
	public boolean isRoot() {
		return parent == null;
	}

	public Node<K, B> getParent() {
		return parent;
	}

	public void setParent(Node<K, B> parent) {
		this.parent = parent;
	}

	public List<Node<K, B>> getChildren() {
		return children;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	/** Depth below its root: 0 for a root. */
	public int getLevel() {
		// Walks up the parent links on each call, e.g. 2 for a grandchild of a root.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isPeople() {
		return people;
	}

	public void setPeople(boolean people) {
		this.people = people;
	}
}
