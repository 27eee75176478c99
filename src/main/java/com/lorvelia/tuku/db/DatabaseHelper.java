/*
 * Opens the app's SQLite file through ORMLite, creates a table for each listed entity class when
 * the file is first made, and hands out ORMLite DAOs for those tables. getInstance keeps one
 * helper, but builds a new one whenever MyApp.getInstance() returns a different application object
 * than the one it was made with.
 */
package com.lorvelia.tuku.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.MyApp;

import java.sql.SQLException;

/**
 * The app's ORMLite database (the collected subjects, pictures and picture sets), one per Application.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * onCreate creates the tables in this order; an entity class not listed here gets no table.
	 */
	private static final Class<?>[] TABLES = { TSubject.class, TSinglePic.class, TMultiPic.class };
	private static DatabaseHelper instance;
	private final MyApp app;

	private DatabaseHelper(MyApp app) {
		// Schema version 1; onUpgrade is empty, so raising this number leaves existing tables
		// untouched.
		super(app, "tuku.db", null, 1);
		this.app = app;
	}

	public static synchronized DatabaseHelper getInstance() {
		if (instance == null || instance.app != MyApp.getInstance()) {
			instance = new DatabaseHelper(MyApp.getInstance());
		}
		return instance;
	}

	/**
	 * Turns ORMLite's checked SQLException into an unchecked IllegalStateException, so BaseDao and
	 * other callers need no try block.
	 */
	public <T, ID> Dao<T, ID> dao(Class<T> table) {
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
