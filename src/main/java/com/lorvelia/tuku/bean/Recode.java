package com.lorvelia.tuku.bean;

/**
 * A search record: the filter's parameter (type), its name and value (id), and how often it was searched.
 */
public class Recode {
	public String type;
	public String name;
	public String id;
	/**
	 * All fields are public, so anyone holding the record can change count.
	 */
	public int count;

	public Recode(String type, String name, String id, int count) {
		this.type = type;
		this.name = name;
		this.id = id;
		this.count = count;
	}
}
