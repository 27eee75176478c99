package com.lorvelia.tuku.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One table of the collections.
 */
public abstract class BaseDao<T, ID> {
	final Dao<T, ID> dao;

	BaseDao(Class<T> table) {
		dao = DatabaseHelper.getInstance().dao(table);
	}

	/** Every row that its collection holds. */
	public List<T> queryAll() {
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The collection as its list shows it: newest first. */
	public List<T> queryList() {
		List<T> list = new ArrayList<T>(queryAll());
		Collections.reverse(list);
		return list;
	}

	public int delete(T item) {
		try {
			return dao.delete(item);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public int deleteByColumn(String column, Object value) {
		try {
			DeleteBuilder<T, ID> delete = dao.deleteBuilder();
			delete.where().eq(column, value);
			return delete.delete();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
