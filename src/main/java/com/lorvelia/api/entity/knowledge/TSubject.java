package com.lorvelia.api.entity.knowledge;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 我的收藏（知识）， 专门存入数据库
 *
 */
@DatabaseTable(tableName = "subject")
public class TSubject implements Serializable {
	
	/**
	 * generatedId makes the database assign this value on create; an object that has not been
	 * saved keeps the int default 0.
	 */
	@DatabaseField(generatedId = true)
	private int _id;
	
	/**
	 * article_id is a plain column without a unique constraint, so saving the same article twice
	 * gives two rows.
	 */
	@DatabaseField
	private String article_id;
	
	@DatabaseField
	private String filename;
	
	@DatabaseField
	private String summary;
	
	@DatabaseField
	private String title;
	
	private String webUrl;
	
	public String getArticle_id() {
		return article_id;
	}


	public String getFilename() {
		return filename;
	}


	public String getSummary() {
		return summary;
	}


	public String getTitle() {
		return title;
	}


	public String getWebUrl() {
		return webUrl;
	}
	
	public int get_id() {
		return _id;
	}
    
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}


	public void setFilename(String filename) {
		this.filename = filename;
	}


	public void setSummary(String summary) {
		this.summary = summary;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}


	public void set_id(int _id) {
		this._id = _id;
	}


	@Override
    public String toString() {
	    return "TSubject{" + "_id=" + _id + ", article_id='" + article_id + '\'' + ", title='" + title + '\'' + ", filename='" + filename + '\''
	            + ", summary='" + summary + '\'' + '}';
    }
}
