package com.lorvelia.tuku.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.tuku.MyApp;

import java.sql.SQLException;

/**
 * The app's ORMLite database (the collected subjects), one per process.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final Class<?>[] TABLES = { TSubject.class };
	private static DatabaseHelper instance;

	private DatabaseHelper() {
		super(MyApp.getInstance(), "tuku.db", null, 1);
	}

	public static synchronized DatabaseHelper getInstance() {
		if (instance == null) {
			instance = new DatabaseHelper();
		}
		return instance;
	}

	public <T> Dao<T, Integer> dao(Class<T> table) {
		try {
			return getDao(table);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
