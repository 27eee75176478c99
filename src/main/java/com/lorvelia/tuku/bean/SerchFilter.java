package com.lorvelia.tuku.bean;

/**
 * A search filter: the parameter or group it belongs to (type), its value (id) and the name shown.
 */
public class SerchFilter implements java.io.Serializable {
	/**
	 * id and name are public as well as behind accessors, and both reach the same field.
	 */
	public int id;
	public String name;
	private String type;
	/**
	 * Starts false, and no constructor sets it.
	 */
	private boolean selected;

	/**
	 * Leaves every field at its default: id 0, name and type null, not selected.
	 */
	public SerchFilter() {
	}

	public SerchFilter(int id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
