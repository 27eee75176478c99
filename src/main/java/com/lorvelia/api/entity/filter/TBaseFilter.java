/*
 * Holds one filter choice as an id and a display value, read and written through plain getters and
 * setters.
 */
package com.lorvelia.api.entity.filter;

/**
 * 筛选条件：typeId是条件的id（"0"为不限），value是显示的名称
 */
public class TBaseFilter {

	private String typeId;
	private String value;

	public String getTypeId() {
		return typeId;
	}

	public String getValue() {
		return value;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
