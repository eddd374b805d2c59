/*
 * Plain serializable bean for one contract, extending Entity: its number and amount, the two
 * parties with their contact people, category and type, the Project it belongs to, the signing
 * date and attached image paths. Every accessor reads or writes its field directly, with no
 * checks.
 */
package com.quavivex.app.contract.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;
import java.util.Date;

/**
 * 合同
 */
public class Contract extends Entity {
	private static final long serialVersionUID = 1L;
	private String number; //合同编号
	/**
	 * The amount is kept as text, not a number, so it is not validated and must be parsed before
	 * it can be used in arithmetic.
	 */
	private String contractMoney; //合同金额
	private String ownerCompany; //甲方公司
	private String ownerLinkman; //甲方联系人
	private String partyBCompany; //乙方公司
	private String partyBLinkman; //乙方联系人
	private String contractCategory; //合同类别：收款合同 / 付款合同
	private String contractType; //合同类型
	private Project project; //所属项目
	/**
	 * getDate hands back the stored Date object itself, so changing that object from outside also
	 * changes this contract.
	 */
	private Date date; //签约时间
	/**
	 * Splitting this string on commas gives one server path per image; for example, two images
	 * give a value of the form first,second.
	 */
	private String imagePath; //图片，逗号分隔的服务器路径

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getContractMoney() {
		return contractMoney;
	}

	public void setContractMoney(String contractMoney) {
		this.contractMoney = contractMoney;
	}

	public String getOwnerCompany() {
		return ownerCompany;
	}

	public void setOwnerCompany(String ownerCompany) {
		this.ownerCompany = ownerCompany;
	}

	public String getOwnerLinkman() {
		return ownerLinkman;
	}

	public void setOwnerLinkman(String ownerLinkman) {
		this.ownerLinkman = ownerLinkman;
	}

	public String getPartyBCompany() {
		return partyBCompany;
	}

	public void setPartyBCompany(String partyBCompany) {
		this.partyBCompany = partyBCompany;
	}

	public String getPartyBLinkman() {
		return partyBLinkman;
	}

	public void setPartyBLinkman(String partyBLinkman) {
		this.partyBLinkman = partyBLinkman;
	}

	public String getContractCategory() {
		return contractCategory;
	}

	public void setContractCategory(String contractCategory) {
		this.contractCategory = contractCategory;
	}

	public String getContractType() {
		return contractType;
	}

	public void setContractType(String contractType) {
		this.contractType = contractType;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
