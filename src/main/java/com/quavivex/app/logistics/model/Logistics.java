/*
 * Holds one set of logistics policy texts as six string properties with plain getters and setters,
 * on top of the shared Entity base. No getter or setter checks or changes its value.
 */
package com.quavivex.app.logistics.model;

import com.quavivex.base.model.Entity;

/**
 * 类描述：后勤管理 实体类
 */
public class Logistics extends Entity {

	/**
	 * The version id Java serialization checks when instances of this class are serialized and
	 * read back.
	 */
	private static final long serialVersionUID = 1L;
	private String kitchenRules; //食堂管理制度
	private String mealStandard; //就餐标准
	private String sanitation; //环境卫生
	private String safety;//安全检查
	private String dorm; //宿舍管理
	private String league; //联勤制度
	
	public String getKitchenRules() {
		return kitchenRules;
	}
	public void setKitchenRules(String kitchenRules) {
		this.kitchenRules = kitchenRules;
	}
	public String getMealStandard() {
		return mealStandard;
	}
	public void setMealStandard(String mealStandard) {
		this.mealStandard = mealStandard;
	}
	public String getSanitation() {
		return sanitation;
	}
	public void setSanitation(String sanitation) {
		this.sanitation = sanitation;
	}
	public String getDorm() {
		return dorm;
	}
	public void setDorm(String dorm) {
		this.dorm = dorm;
	}
	public String getSafety() {
		return safety;
	}
	public void setSafety(String safety) {
		this.safety = safety;
	}
	public String getLeague() {
		return league;
	}
	public void setLeague(String league) {
		this.league = league;
	}
	
}
