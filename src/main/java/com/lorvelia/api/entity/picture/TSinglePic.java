/*
 * Stores one image as a row of "single_pic", optionally linked to the TMultiPic set it belongs to,
 * and turns its filename into the address to display. Only fields marked DatabaseField are
 * columns; cid, index, multiTitle, title, viewsnum, isCollection and totalSize live only in
 * memory. copySelf produces a copy that is not tied to a set and is marked as saved on its own.
 * toString returns a thumbnail address for host-prefixed images that have no pid, and the filename
 * as it stands otherwise.
 */
package com.lorvelia.api.entity.picture;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 美图（单张）实体
 * 
 */
@DatabaseTable(tableName = "single_pic")
public class TSinglePic implements Serializable {

	// 单图 类型数据用的 图片 源地址的 域名
	public static final String IMAGE_HOST = "http://pic.homedeco.example";
	
	public static String getImageHost() {
		return IMAGE_HOST;
	}

	@DatabaseField(generatedId = true)
	private int _id;

	/**
	 * cid 不存入数据库
	 */
	private String cid;
	
	@DatabaseField
	private String filename;
	@DatabaseField
	private double height;
	private int index;
	
	private String multiTitle;
	
	/**
	 * foreignAutoRefresh makes ORMLite load the owning TMultiPic when this row is read; the column
	 * itself stores only that set's oldcid key.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private TMultiPic multiPic;
	
	@DatabaseField
	private String pid;
	
	//是否 为单图保存
	@DatabaseField
	private boolean isSingleSave;
	
	/**
	 * title starts as "" rather than null, unlike the other string fields.
	 */
	private String title = "";
	
	@DatabaseField
	private String webUrl;
	@DatabaseField
	private double width;
	
	@DatabaseField
	private int likenum;//喜欢数
			
	private int viewsnum;//浏览数
	
	private int isCollection;
	
	private int totalSize;

    /**
     * Copies webUrl, filename, pid, both sizes, likenum and viewsnum, and sets isSingleSave to
     * true. _id stays 0, so a create assigns a new id, and multiPic, cid, title, index and the
     * other fields keep their defaults, so the copy is not tied to any set.
     */
    public TSinglePic copySelf() {
		TSinglePic newPic = new TSinglePic();
		
		newPic.webUrl = webUrl;
		newPic.filename = filename;
		newPic.pid = pid;
		newPic.width = width;
		newPic.height = height;
		newPic.likenum = likenum;
		newPic.isSingleSave = true;
		newPic.viewsnum = viewsnum;
		
		return newPic;
	}
	
	public String getCid() {
        return cid;
    }
	
	public String getFilename() {
		return filename;
	}
	
	public double getHeight() {
	    return height;
	}
	
	public int getIndex() {
		return index;
	}

	public int getIsCollection() {
        return isCollection;
    }

	public int getLikenum() {
		return likenum;
	}
	
	
	public TMultiPic getMultiPic() {
		return multiPic;
	}

	public String getMultiTitle() {
        return multiTitle;
    }

	public String getPid() {
		return pid;
	}
	
	public String getTitle() {
	    return title;
    }
	
	public int getTotalSize() {
		return totalSize;
	}
	
	public int getViewsnum() {
		return viewsnum;
	}

	public String getWebUrl() {
		return webUrl;
	}
	
	public double getWidth() {
	    return width;
	} 
	
	public int get_id() {
        return _id;
    }

	public boolean isSingleSave() {
        return isSingleSave;
    }
	
	public void setCid(String cid) {
        this.cid = cid;
    }
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public void setHeight(double height) {
		this.height = height;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

	/**
	 * setIsSingleSave and setSingleSave both write the same field.
	 */
	public void setIsSingleSave(boolean isSingleSave) {
        this.isSingleSave = isSingleSave;
    }

    public void setLikenum(int likenum) {
		this.likenum = likenum;
	}

	public void setMultiPic(TMultiPic multiPic) {
		this.multiPic = multiPic;
	}

    public void setMultiTitle(String multiTitle) {
        this.multiTitle = multiTitle;
    }

    public void setPid(String pid) {
		this.pid = pid;
	}
	
	public void setSingleSave(boolean isSingleSave) {
        this.isSingleSave = isSingleSave;
    }

	public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
    public void setViewsnum(int viewsnum) {
		this.viewsnum = viewsnum;
	}
	
	
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public void setWidth(double width) {
	    this.width = width;
	}
	
	public void set_id(int _id) {
        this._id = _id;
    }
	
	@Override
	public String toString() {

		String url = "";
		
		// This branch runs only when pid is null or empty and filename is not. It expects filename
		// to start with IMAGE_HOST and throws StringIndexOutOfBoundsException if filename is
		// shorter than the host.
		if (TextUtils.isEmpty(pid) && !TextUtils.isEmpty(filename)) { // 单图 加载 大图
			String oldFileName = filename.substring(IMAGE_HOST.length(), filename.length());
			Log.e("oldFileName", oldFileName + " ---  " + (IMAGE_HOST + oldFileName.replace(".", "_t.")));
			// replace swaps every dot, not only the one before the extension: "/a/b.jpg" becomes
			// "/a/b_t.jpg", but "/a.b/c.jpg" becomes "/a_t.b/c_t.jpg".
			url = IMAGE_HOST + oldFileName.replace(".", "_t."); // 使用 缩略图 显示
		} else {
			// When pid is set or filename is empty, filename is returned as it stands, which may
			// be null.
			url = filename;
		}
		
		return url;
	}
}
