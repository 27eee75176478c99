/*
 * Shows a circular spinner for pull-to-refresh: one CircleImageView whose image is a
 * MaterialProgressDrawable. init builds the circle first and then turns dp sizes into pixels, so
 * useLargeSize has to be read from attributes before init runs. Callers drive the spinner with
 * startProgress and stopProgress, the pull look with setScale, and position and size with
 * setTargetOffsetTopAndBottom and setAnimationProgress. Hiding the view stops the spinner and also
 * gives its parent the same visibility.
 */
package com.lorvelia.tuku.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.lorvelia.tuku.R;

/**
 * 下拉刷新时展现加载动画的圆形View，由{@link TRefreshView}控制，
 * 也可以单独使用，只管理一个动画而已
 */
public class TRefreshCircle extends RelativeLayout {

    CircleImageView circleView;
    MaterialProgressDrawable progressDrawable;
    /**
     * Top of the circle after the last setTargetOffsetTopAndBottom call.
     */
    int currentTop;
    /**
     * 64dp in pixels once init runs, -1 before that. rotationRange is five times this value, e.g.
     * density 2 gives 128 px and about 640 px.
     */
    float triggerDistance = -1;
    private final float minScale = 1.2F;
    private boolean useLargeSize;
    /**
     * Set by init to 25dp, or 45dp for the large size. circleHeight copies it, so the circle is
     * square, e.g. 75 px or 135 px at density 3.
     */
    private int circleWidth;
    private int circleHeight;
    protected int dragDistance;
    private int animationDuration;//动画时长
    protected int startOffset;
    private final float maxRotation = 4.999999F;
    private float rotationRange = 319.99994F;
    boolean refreshing = false;
    private boolean animating = false;
    /**
     * Field initializers run before the constructor bodies, so this listener and scaleAnimation
     * receive the view while circleView is still null.
     */
    private Animation.AnimationListener animationListener = new RefreshCircleAnimationListener(this);

    private DecelerateInterpolator decelerateInterpolator;
    private final Animation scaleAnimation = new RefreshCircleAnimation(this);

    public TRefreshCircle(Context context) {
        super(context);
        init(getContext());
    }

    public TRefreshCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TRefreshCircle);
        // Reads the large-size flag (false when not set); it must be set before init,
        // because init sizes the circle from it.
        useLargeSize  = typedArray.getBoolean(R.styleable.TRefreshCircle_largeSize, false);
        typedArray.recycle();
        init(getContext());
    }

    public TRefreshCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TRefreshCircle);
        useLargeSize  = typedArray.getBoolean(R.styleable.TRefreshCircle_largeSize, false);
        typedArray.recycle();
        init(getContext());
    }

    /**
     * Reads no attributes, so this path keeps the small size.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TRefreshCircle(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(getContext());
    }

    private void init(Context context) {
        createCircleView();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if(useLargeSize){
            circleWidth = (int) (45 * metrics.density);
        }else{
            circleWidth = (int) (25 * metrics.density);
        }
        circleHeight = circleWidth;
        triggerDistance = 64 * metrics.density;
        rotationRange = triggerDistance * 1.0F / 0.20000005F;
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        decelerateInterpolator = new DecelerateInterpolator(2f);
    }

    private void createCircleView() {
        int color = 0xfffafafa;

        circleView = new CircleImageView(getContext(), color,
                useLargeSize ? 22f : 12f);
        progressDrawable = new MaterialProgressDrawable(getContext(), this);

        progressDrawable.setBackgroundColor(color);
        circleView.setImageDrawable(progressDrawable);
        circleView.setVisibility(View.VISIBLE);
        if (!useLargeSize) {
            progressDrawable.updateSizes(0);
        }
        progressDrawable.setAlpha(256);
        progressDrawable.setColorSchemeColors(0xffdf3031, 0xe80c8574, 0xff9b2d2d, 0xff34c083);
        addView(circleView);
    }

    /**
     * Scales the circle on both axes around its pivot; 1 is natural size.
     */
    void setAnimationProgress(float progress) {
        ViewCompat.setScaleX(circleView, progress);
        ViewCompat.setScaleY(circleView, progress);
    }

    /**
     * Moves the circle by a relative offset, not to an absolute top, so repeated calls add up.
     */
    final void setTargetOffsetTopAndBottom(int offset) {
        circleView.bringToFront();
        circleView.offsetTopAndBottom(offset);
        currentTop = circleView.getTop();
        invalidate();
    }

    public void startProgress() {
        progressDrawable.start();
    }

    public void stopProgress() {
        progressDrawable.stop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getMeasuredWidth();
        int circleWidth = circleView.getMeasuredWidth();
        int circleHeight = circleView.getMeasuredHeight();
        // Centers the circle horizontally at the top. Width 300 and a 75 px circle give left 113
        // and right 187, so integer division can drop a pixel.
        circleView.layout((width / 2 - circleWidth / 2), 0,
                (width / 2 + circleWidth / 2), circleHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The circle is measured at exactly circleWidth by circleHeight, whatever space the parent
        // offers.
        circleView.measure(
                MeasureSpec.makeMeasureSpec(circleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(circleHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Arrow scale is capped at 1 and the arc end at 0.8, while rotation takes the raw value. Scale
     * 0.5 gives arrow 0.5 and trim 0 to 0.4; scale 1.5 gives arrow 1 and trim 0 to 0.8.
     */
    public void setScale(float scale) {
        progressDrawable.showArrow(true);
        progressDrawable.setArrowScale(Math.min(1f, scale));
        progressDrawable.setProgressRotation(scale);
        progressDrawable.setStartEndTrim(0f, Math.min(0.8f, scale * 0.8f));

    }

    @Override
    public void setVisibility(int visibility) {
        if(visibility == View.GONE || visibility == View.INVISIBLE){
            progressDrawable.stop();
        }else{
            progressDrawable.start();
            progressDrawable.showArrow(true);
        }
        // The parent is cast to ViewGroup and given the same visibility, so hiding the circle
        // hides its whole container.
        ViewGroup parent = (ViewGroup) getParent();
        if(parent != null){
            parent.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }
}
