package com.selnelia.njl.actv.bean;

public class AdBean {
	private String key;
	private String position;
	private String union;
	private Integer status;
	private Integer weight;
	private Integer sumWeight;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getUnion() {
		return union;
	}

	public void setUnion(String union) {
		this.union = union;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public Integer getSumWeight() {
		return sumWeight;
	}

	public void setSumWeight(Integer sumWeight) {
		this.sumWeight = sumWeight;
	}
}
