/*
 * Gives ORMLite-backed access to the stored TSubject rows, keyed by Integer id.
 */
package com.lorvelia.tuku.db;

import com.lorvelia.api.entity.knowledge.TSubject;

/** The collected subjects. */
public class SubjectDao extends BaseDao<TSubject, Integer> {

	public SubjectDao() {
		super(TSubject.class);
	}
}
