package com.selnelia.njl.actv.bean;

import java.util.List;

public class NewsBean {
	private String title;
	private String desc;
	private String copyfrom;
	private String thumb;
	private String catid;
	private String inputtime;
	private String newsid;
	private String attachfile;
	private String content;
	private Integer hate;
	private Integer like;
	private boolean isfavor;
	private String clickurl;
	private List<String> thclkurl;
	private List<String> imgtracking;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCopyfrom() {
		return copyfrom;
	}

	public void setCopyfrom(String copyfrom) {
		this.copyfrom = copyfrom;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getAttachfile() {
		return attachfile;
	}

	public void setAttachfile(String attachfile) {
		this.attachfile = attachfile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getHate() {
		return hate;
	}

	public void setHate(Integer hate) {
		this.hate = hate;
	}

	public Integer getLike() {
		return like;
	}

	public void setLike(Integer like) {
		this.like = like;
	}

	public boolean isIsfavor() {
		return isfavor;
	}

	public void setIsfavor(boolean isfavor) {
		this.isfavor = isfavor;
	}

	public String getClickurl() {
		return clickurl;
	}

	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}

	public List<String> getThclkurl() {
		return thclkurl;
	}

	public void setThclkurl(List<String> thclkurl) {
		this.thclkurl = thclkurl;
	}

	public List<String> getImgtracking() {
		return imgtracking;
	}

	public void setImgtracking(List<String> imgtracking) {
		this.imgtracking = imgtracking;
	}
}
