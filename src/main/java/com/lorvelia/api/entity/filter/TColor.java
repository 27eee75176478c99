/*
 * Extends the base filter with a display name and an int type, both filled through setters.
 */
package com.lorvelia.api.entity.filter;

/**
 * 色系筛选条件：value是颜色值（如"#eeeeee"），name是显示的名称，type为1的是不限
 */
public class TColor extends TBaseFilter {

	private String name;
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}
}
