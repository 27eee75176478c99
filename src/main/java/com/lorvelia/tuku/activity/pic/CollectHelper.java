package com.lorvelia.tuku.activity.pic;

import android.content.Context;
import android.widget.Toast;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.db.MultiPicDao;
import com.lorvelia.tuku.db.SinglePicDao;

/**
 * Collects pictures and picture sets into the database. In single mode a picture is collected on its own (a copy,
 * known by its file name); in set mode a picture counts as collected when its set is.
 */
public class CollectHelper {
	private final Context context;
	private final boolean single;

	public CollectHelper(Context context, boolean single) {
		this.context = context;
		this.single = single;
	}

	public boolean isCollected(TSinglePic pic) {
		return single ? new SinglePicDao().exists(pic.getFilename()) : isCollected(pic.getMultiPic());
	}

	public boolean isCollected(TMultiPic set) {
		return new MultiPicDao().exists(set.getOldcid());
	}

	public void collect(TSinglePic pic) {
		new SinglePicDao().save(pic.copySelf());
		pic.setIsCollection(1);
		Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
	}

	public void uncollect(TSinglePic pic) {
		new SinglePicDao().deleteByFilename(pic.getFilename());
		pic.setIsCollection(0);
		Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
	}

	/** Stores the set and each of its pictures under it. */
	public void collect(TMultiPic set) {
		new MultiPicDao().save(set);
		SinglePicDao pics = new SinglePicDao();
		for (TSinglePic pic : set.getInfo()) {
			pic.setMultiPic(set);
			pics.save(pic);
		}
		set.setIsCollection(1);
		Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
	}

	public void uncollect(TMultiPic set) {
		new SinglePicDao().deleteByColumn("multiPic_id", set.getOldcid());
		new MultiPicDao().delete(set);
		set.setIsCollection(0);
		Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
	}
}
