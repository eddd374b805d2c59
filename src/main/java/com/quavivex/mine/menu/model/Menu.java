package com.quavivex.mine.menu.model;

import com.quavivex.base.model.Entity;

import java.util.List;

/**
 * A menu entry from the server. url is the screen's class name, a web page (.do) or, for a
 * group, any text; onClick names the icon drawable and colour tints it.
 */
public class Menu extends Entity implements Comparable<Menu> {
	private static final long serialVersionUID = 1L;

	private String url;
	private List<Menu> subMenus;
	private String imagePath;
	private String onClick;
	private String colour;

	public Menu() {
	}

	/**
	 * The name goes through the inherited setter; subMenus stays null until set.
	 */
	public Menu(String name, String url) {
		setName(name);
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<Menu> getSubMenus() {
		return subMenus;
	}

	public void setSubMenus(List<Menu> subMenus) {
		this.subMenus = subMenus;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getOnClick() {
		return onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

	/** Menus sort by name. */
	@Override
	public int compareTo(Menu other) {
		// String.valueOf turns a null name into the text "null", so such menus sort as if so named
		// instead of throwing.
		return String.valueOf(getName()).compareTo(String.valueOf(other.getName()));
	}
}
