/*
 * An ImageView that carries its own place in a scrolling layout (column, top y, width, height,
 * list index) and manages its bitmap by that place. A container calls refresh with the current
 * scroll top. Cells overlapping the screen ask BitmapManager3 for their url, and cells well
 * outside it recycle their bitmap. setbitmap takes a delivered bitmap, recycles the previous one,
 * and saves the new one to external storage when storage was mounted at construction.
 */
package com.lorvelia.tuku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.ToolUtil;

public class WallterImageView extends ImageView {
	private int mheith;
	private int column_index;
	private int with;
	private int y;// top
	public Bitmap mBitmap;
	private String url;
	private boolean isloading;
	private int index; // 在datas中的索引
	private Object object; // 用于持有一些数据结构
	private int id;
	private boolean hasloaded;//标记是否被加载过，
	/**
	 * Checked once in the seven-argument constructor; the other constructors leave it false, so
	 * their bitmaps are never saved.
	 */
	private boolean sdcardisok;
	private int udtag;
	
	/**
	 * A bitmap posted in msg.obj is only stored in mBitmap, not displayed.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			setmBitmap((Bitmap)msg.obj);
		};
	};
	

	public int getUdtag() {
		return udtag;
	}

	public void setUdtag(int udtag) {
		this.udtag = udtag;
	}

	public boolean isHasloaded() {
		return hasloaded;
	}

	public void setHasloaded(boolean hasloaded) {
		this.hasloaded = hasloaded;
	}

	/**
	 * Neither accessor calls the View version, so this id lives only in the field.
	 */
	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public int getMheith() {
		return mheith;
	}
	public void setMheith(int mheith) {
		this.mheith = mheith;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public WallterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Overrides View.getY to return the stored top instead of the on-screen position; setY takes
	 * an int, so it is an overload and leaves View.setY(float) as it was.
	 */
	public float getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public WallterImageView(Context context) {
		super(context);
	}

	/**
	 * @param context
	 * @param with
	 * @param height
	 *            ： 实占宽高
	 * @param url
	 * @param columnIndex
	 *            列号
	 * @param y
	 *            top top可能为负数
	 * @param index
	 *            在列表中的索引号
	 */
	public WallterImageView(Context context, int with, int height, String url,
			int columnIndex, int y, int index) {
		super(context);
		column_index = columnIndex;
		this.with = with;
		this.mheith = height;
		this.url = url;
		this.y = y;
		this.index = index;
		 sdcardisok=sdcardisok();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getColumn_index() {
		return column_index;
	}

	public void setColumn_index(int column_index) {
		this.column_index = column_index;
	}

	public float getWith() {
		return with;
	}

	public void setWith(int with) {
		this.with = with;
	}

	public int getmHeith() {
		return mheith;
	}

	public void setmHeith(int heith) {
		this.mheith = heith;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * @param bitmap
	 * 设置图片
	 */
	public void setbitmap(Bitmap bitmap) {
		isloading=false;
		// Loading ends and the url leaves BitmapManager3's set even when the same bitmap arrives
		// again.
		BitmapManager3.urls.remove(url);
		if(bitmap!=mBitmap){
			// The old bitmap is recycled before the reference changes, so it must no longer be
			// drawn anywhere else.
			if(mBitmap!=null&&!mBitmap.isRecycled()){
				mBitmap.recycle();
			}
			mBitmap=bitmap;
			setImageBitmap(mBitmap);	
			if(sdcardisok){
				ToolUtil.savetosdcard(url, bitmap);
			}
		}
	}
	
	/**
	 * 释放bitmap
	 */
	public void releasebitmap(){
		BitmapManager3.urls.remove(url);
		isloading=false;
		if(mBitmap!=null){
			// Synchronizes on the bitmap being released, so two releases of the same bitmap take
			// turns.
			synchronized(mBitmap){
				if(mBitmap!=null){
					setImageBitmap(null);
					mBitmap.recycle();
				}
				mBitmap=null;
			}
			
		}
	}
	
	//滚动屏幕的时候是不是该加载了
	public void refresh(int windowTop){
		// Visible when the cell overlaps the screen-height window starting at windowTop. Example:
		// screenheight 800, windowTop 1000, so a cell at y 900 with height 200 counts (1100 > 1000,
		// 900 < 1800).
		if((this.getY()+this.getmHeith()>windowTop)&&(this.getY()<(Confing.screenheight+windowTop))){
			if(isloading==false&&mBitmap==null&&To8toApplication.getInstance().netIsok){
				toload();
			}
		}else{
			if(mBitmap==null)
				return;
			// Cells outside the window keep their bitmap unless they are more than a screen above
			// it or two screens below it. Example: with screenheight 800 and windowTop 2000, a
			// cell is released only when y is under 1200 or over 3600.
			if((this.getY()<(windowTop-Confing.screenheight))||(this.getY()>(windowTop+2*Confing.screenheight))){
				releasebitmap();
			}
		}
	}
	
	/**
	 * 是否正在加载中
	 */
	public boolean isIsloading() {
		return isloading;
	}

	public void setIsloading(boolean isloading) {
		this.isloading = isloading;
	}
	
	public void toload(){
		BitmapManager3.getinstance(50).loadBitmap(url, this);
	}
	
	public boolean sdcardisok(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

}
