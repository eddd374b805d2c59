package com.quavivex.base.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the records exchanged with the server. The id is a number for most records and a
 * string for users, organizations and positions, so it is kept as it arrives.
 */
public class Entity implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Dates travel as "yyyy-MM-dd HH:mm:ss"; whole numbers in an untyped field stay Long. */
	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	/** Marks a field that CommonAddActivity lets the user fill in, under the given title. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Edite {
		String title();
	}

	/**
	 * Filled under the LONG_OR_DOUBLE policy: 12 arrives as Long 12, 1.5 as Double, and "u1" stays
	 * a String.
	 */
	private Object id;
	private String name;
	private String remark;
	private Date createTime;

	public Object getId() {
		return id;
	}

	public void setId(Object id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Gson leaves null fields out of the json by default.
	 */
	public String toJson() {
		return GSON.toJson(this);
	}

	/** The fields of this record's class and its superclasses that carry {@link Edite}. */
	public List<Field> findEditFields() {
		List<Field> fields = new ArrayList<Field>();
		// Walks up to Object so that inherited fields are found too; a subclass's fields come
		// before its superclass's.
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Edite.class)) {
					// Needed because the fields are private; callers read and write them through
					// these Field objects.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
