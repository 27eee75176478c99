/*
 * Shows a bitmap in an ImageView while keeping its own reference to it, so setbitmap can recycle
 * the bitmap it replaces and releasebitmap can detach it; setmBitmap only swaps the reference and
 * neither displays nor recycles anything.
 */
package com.lorvelia.tuku.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BigImageView extends ImageView {
	private Bitmap mBitmap;

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}
   public BigImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
  }
   public BigImageView(Context context, AttributeSet attrs) {
       super(context, attrs);
   }
   public BigImageView(Context context) {
       super(context);
   }
   protected void onDraw(Canvas canvas) {
       super.onDraw(canvas);
   }
   public void setbitmap(Bitmap bitmap){
	   // Passing the bitmap already held does nothing, so the bitmap on screen is never recycled
	   // while still shown.
	   if(bitmap!=mBitmap){
		   if(mBitmap!=null&&!mBitmap.isRecycled()){
			   mBitmap.recycle();
		   }
		   mBitmap=bitmap;
		   this.setImageBitmap(mBitmap);
	   }
   }
   public void releasebitmap(){
	   this.setImageBitmap(null);
	   mBitmap=null;
   }
    
}
