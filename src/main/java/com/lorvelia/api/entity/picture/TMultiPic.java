/*
 * Stores a set of several images as a row of "multi_pic", keyed by oldcid, with its single images
 * loaded as a collection of TSinglePic rows that point back at it. applynum and currMultiIndex are
 * not columns; they live only in memory and are set by the caller.
 */
package com.lorvelia.api.entity.picture;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 美图(多图类型)数据
 * 
 */
@DatabaseTable(tableName = "multi_pic")
public class TMultiPic implements Serializable {

	@DatabaseField
	private String rows;
	/**
	 * oldcid is the primary key, so each set needs its own value, and an update with the same
	 * oldcid targets the same row.
	 */
	@DatabaseField(id = true)
	private String oldcid;
	@DatabaseField
	private String title;
	
	@DatabaseField
	private String webUrl;
	
	@DatabaseField
	private int isCollection;
	/**
	 * eager=true loads the child TSinglePic rows whenever this row is read; the link is the
	 * multiPic foreign field in TSinglePic.
	 */
	@ForeignCollectionField(eager=true)
	private Collection<TSinglePic> info;
	
	private String applynum; // 申请号
	
	//外部传入，
	//标识 此张美图，在 此多图类型美图中的 那个位置
	private int currMultiIndex;
		
	public String getApplynum() {
        return applynum;
    }

	public int getCurrMultiIndex() {
        return currMultiIndex;
    }

	/**
	 * Returns a new ArrayList copied from info, so callers can change the returned list without
	 * touching the stored collection; returns null when info was never set.
	 */
	public List<TSinglePic> getInfo() {
	    return info == null ? null : new ArrayList<TSinglePic>(info);
    }

	public int getIsCollection() {
        return isCollection;
    }
	
	public String getOldcid() {
		return oldcid;
	}

	public String getRows() {
		return rows;
	}

	public String getTitle() {
		return title;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setApplynum(String applynum) {
        this.applynum = applynum;
    }

    public void setCurrMultiIndex(int currMultiIndex) {
        this.currMultiIndex = currMultiIndex;
    }

    public void setInfo(Collection<TSinglePic> info) {
        this.info = info;
    }
	
	/**
	 * Both overloads keep the given reference as it is; a List argument picks this one at compile
	 * time and any other Collection picks the one above.
	 */
	public void setInfo(List<TSinglePic> info) {
        this.info = info;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public void setOldcid(String oldcid) {
		this.oldcid = oldcid;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
