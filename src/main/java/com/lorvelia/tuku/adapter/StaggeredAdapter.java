/*
 * Lays out each Xiaoguotu as a grid cell: the image's height follows the picture's ratio to the
 * column width, the image loads through the shared ImageFetcher under its "_r" name, and the
 * comment count is shown.
 */
package com.lorvelia.tuku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.bean.Xiaoguotu;

import java.util.List;

/**
 * The pictures of a staggered grid: each picture (its "_r" size from the picture host) at its own aspect ratio, with
 * its comment count.
 */
public class StaggeredAdapter extends BaseAdapter {
	public static final String PIC_HOST = "http://pic.gallery.example";
	private final LayoutInflater inflater;
	private final ImageFetcher imageFetcher;
	private final List<Xiaoguotu> datas;

	public StaggeredAdapter(Context context, ImageFetcher imageFetcher, List<Xiaoguotu> datas) {
		this.inflater = LayoutInflater.from(context);
		this.imageFetcher = imageFetcher;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.staggered_item, parent, false);
		Xiaoguotu xiaoguotu = datas.get(position);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		// Before the parent is laid out its width is 0, so half the screen width is used as the
		// column width.
		int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels / 2;
		// Multiplying before dividing keeps integer precision: a 540 px column and an 800×1200
		// picture give 540 × 1200 / 800 = 810; a picture with no width gets a square cell.
		img.getLayoutParams().height = xiaoguotu.getWidth() > 0 ? width * xiaoguotu.getHeight() / xiaoguotu.getWidth() : width;
		// String.replace changes every '.', so "a/b.jpg" becomes "a/b_r.jpg" after the host.
		imageFetcher.loadImage(PIC_HOST + xiaoguotu.getFilename().replace(".", "_r."), img);
		((TextView) view.findViewById(R.id.pinglunnumber)).setText(xiaoguotu.getCommentnum());
		return view;
	}
}
