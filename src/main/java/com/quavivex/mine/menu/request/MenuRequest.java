package com.quavivex.mine.menu.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.Entity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.mine.menu.model.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's menu tree: fetched at login and kept on the device, where the screens
 * look their menus up.
 */
public class MenuRequest extends BaseRequest {
	private static final String LIST_MENU = "app/express/open/v1/rolemenuagent/listMenu.do";
	private static final String PREFS = "menu";
	private static final String KEY_TREE = "menuTree";

	public MenuRequest(Context context) {
		super(context);
	}

	/** Fetches the menu tree, keeps it on the device, then tells the listeners. */
	public void getMenuList() {
		post(LIST_MENU, null, Menu.class, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		// Only the menu list reply is stored; other replies pass straight on.
		Menu tree = LIST_MENU.equals(url) ? ((JsonResponse<Menu>) result).getContent() : null;
		if (tree != null) {
			// commit writes before returning, so listeners told below already read the new tree
			// from local storage.
			prefs().edit().putString(KEY_TREE, tree.toJson()).commit();
		}
		super.OnMessageResponse(url, result);
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The root of the tree kept at the last login, or an empty root before any. */
	public Menu getMenuTreeFromLocal() {
		String json = prefs().getString(KEY_TREE, null);
		// Parsed anew on each call, so changes to the returned tree are not kept.
		Menu root = json == null ? null : Entity.GSON.fromJson(json, Menu.class);
		if (root == null) {
			root = new Menu();
		}
		// Never returns null sub-menus, so callers can iterate without a check.
		if (root.getSubMenus() == null) {
			root.setSubMenus(new ArrayList<Menu>());
		}
		return root;
	}

	/** The stored tree, whose child "项目" holds the groups 项目管理 and 项目消息. */
	public Menu getMenuTreeFromLocalByProject() {
		return getMenuTreeFromLocal();
	}

	/** The first menu of that name in the tree below (and including) root, or null. */
	public Menu getMenuByName(Menu root, String name) {
		if (root == null) {
			return null;
		}
		// A null name never matches, so the search then returns null.
		if (name != null && name.equals(root.getName())) {
			return root;
		}
		if (root.getSubMenus() != null) {
			// Depth first in list order: a match deep under an earlier child wins over a later
			// sibling.
			for (Menu sub : root.getSubMenus()) {
				Menu found = getMenuByName(sub, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The paths ("时况/项目名称/<name>") of every entry below the "时况" menu: the user may open those. */
	public List<String> getMenuListFormLocalByProjectLive() {
		List<String> paths = new ArrayList<String>();
		// The first "时况" found anywhere in the tree is used.
		Menu live = getMenuByName(getMenuTreeFromLocal(), "时况");
		if (live != null) {
			addPaths(live, live.getName(), paths);
		}
		return paths;
	}

	private void addPaths(Menu menu, String path, List<String> paths) {
		// Example: 时况 → A → B gives "时况/A" then "时况/A/B", each parent before its children.
		if (menu.getSubMenus() == null) {
			return;
		}
		for (Menu sub : menu.getSubMenus()) {
			String subPath = path + "/" + sub.getName();
			paths.add(subPath);
			addPaths(sub, subPath, paths);
		}
	}
}
