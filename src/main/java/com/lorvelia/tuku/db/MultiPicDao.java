package com.lorvelia.tuku.db;

import com.lorvelia.api.entity.picture.TMultiPic;

import java.sql.SQLException;

/** The collected picture sets, known by their old cid. */
public class MultiPicDao extends BaseDao<TMultiPic, String> {

	public MultiPicDao() {
		super(TMultiPic.class);
	}

	public boolean exists(String oldcid) {
		try {
			return dao.idExists(oldcid);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public void save(TMultiPic set) {
		try {
			dao.createOrUpdate(set);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
