package com.lorvelia.tuku.favorite;

import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.tuku.db.SubjectDao;

/**
 * The favourite subjects, kept in the database's subject table and known by their article id.
 */
public class FavoriteManager {
	private final SubjectDao dao = new SubjectDao();

	public boolean hasArticle(String articleId) {
		// Any row with this article id counts, so duplicates do not change the answer.
		return !dao.queryByColumn("article_id", articleId).isEmpty();
	}

	public boolean isFavorite(TSubject subject) {
		return hasArticle(subject.getArticle_id());
	}

	public void addFavorite(TSubject subject) {
		dao.save(subject);
	}

	public void removeFavorite(TSubject subject) {
		// Deletes every row with this article id, duplicates included.
		dao.deleteByColumn("article_id", subject.getArticle_id());
	}
}
