package com.lorvelia.tuku.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.lorvelia.api.entity.picture.TSinglePic;

import java.sql.SQLException;
import java.util.List;

/**
 * The stored pictures: those collected on their own (isSingleSave) make the single collection; the others belong
 * to a collected set.
 */
public class SinglePicDao extends BaseDao<TSinglePic, Integer> {

	public SinglePicDao() {
		super(TSinglePic.class);
	}

	@Override
	public List<TSinglePic> queryAll() {
		try {
			return dao.queryForEq("isSingleSave", true);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean exists(String filename) {
		try {
			return !dao.queryBuilder().where().eq("filename", filename).and().eq("isSingleSave", true).query()
					.isEmpty();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public void deleteByFilename(String filename) {
		try {
			DeleteBuilder<TSinglePic, Integer> delete = dao.deleteBuilder();
			delete.where().eq("filename", filename).and().eq("isSingleSave", true);
			delete.delete();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public void save(TSinglePic pic) {
		try {
			dao.create(pic);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
