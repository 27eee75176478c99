/*
 * Collects the filter and paging values for a picture query: string filters that stay null until
 * set, and int paging fields. Nothing here checks ranges or ties values together; callers read
 * each value through its getter.
 */
package com.lorvelia.api.entity.picture;

public class TPicParamter {

	// 通用
	private String uid;
	private String color;

	// 空间相关
	private String area;
	private String style;
	private String part;
	private String space;

	// 美图相关
	private String homeType;
	
	//网络相关
	private int perPage = 30;
	/**
	 * perPage starts at 30 and paging at 1, while page and initialize are separate fields that
	 * default to 0 and are not kept in step with paging by any code here.
	 */
	private int paging = 1;
	
	private int page;
	
	private int initialize;

	public String getArea() {
		return area;
	}

	public String getColor() {
		return color;
	}

	public String getHomeType() {
		return homeType;
	}

	public int getInitialize() {
        return initialize;
    }

    public int getPage() {
	    return page;
    }

    public int getPaging() {
		return paging;
	}

	public String getPart() {
		return part;
	}

	public int getPerPage() {
		return perPage;
	}

	public String getSpace() {
		return space;
	}

	public String getStyle() {
		return style;
	}

	public String getUid() {
		return uid;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setHomeType(String homeType) {
		this.homeType = homeType;
	}

	public void setInitialize(int initialize) {
        this.initialize = initialize;
    }

    public void setPage(int page) {
	    this.page = page;
    }

    public void setPaging(int paging) {
		this.paging = paging;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public void setPerPage(int perPage) {
		this.perPage = perPage;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
