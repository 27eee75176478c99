package com.lorvelia.tuku.favorite;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.tuku.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * The favourite subjects, kept in the database's subject table and known by their article id.
 */
public class FavoriteManager {
	private final Dao<TSubject, Integer> dao = DatabaseHelper.getInstance().dao(TSubject.class);

	public boolean hasArticle(String articleId) {
		try {
			return !dao.queryForEq("article_id", articleId).isEmpty();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isFavorite(TSubject subject) {
		return hasArticle(subject.getArticle_id());
	}

	public void addFavorite(TSubject subject) {
		try {
			dao.create(subject);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public void removeFavorite(TSubject subject) {
		try {
			DeleteBuilder<TSubject, Integer> delete = dao.deleteBuilder();
			delete.where().eq("article_id", subject.getArticle_id());
			delete.delete();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
