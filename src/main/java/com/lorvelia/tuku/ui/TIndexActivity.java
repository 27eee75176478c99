/*
 * Splash screen: onCreate hides the action bar, starts the ad handler and page tracking, and sets
 * up a 3-second fade-in of the background with a listener and a skip button. It then requests an
 * ad using the stored city and a device tag. openAd opens the ad's link and reports the click.
 */
package com.lorvelia.tuku.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.ApiClient;
import com.lorvelia.api.entity.index.TIndexAdEntity;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.base.TBaseActivity;
import com.lorvelia.tuku.util.DeviceInfo;
import com.lorvelia.tuku.util.PageTracker;
import com.lorvelia.tuku.util.PrefsHelper;
import com.lorvelia.tuku.activity.web.TWebActivity;

public class TIndexActivity extends TBaseActivity {

    ImageView splashImage;

    String cityCode;
    TIndexAdEntity adEntity;
    ImageView skipImage;
    TextView skipButton;
    boolean adJumped;

    private AlphaAnimation fadeAnimation;
    Handler handler;

    @Override
    public void initViews() {

        splashImage = (ImageView) findView(R.id.splash_bg);
        skipImage = (ImageView) findView(R.id.splash_skip_bg);
        skipButton = (TextView) findView(R.id.splash_skip);
        skipButton.setOnClickListener(new SkipClickListener(this));
        // Alpha rises from 0.1 to 1.0 over 3000 ms; FadeListener receives the animation events.
        fadeAnimation = new AlphaAnimation(0.1f, 1.0f);
        fadeAnimation.setDuration(3000);
        splashImage = (ImageView) findViewById(R.id.splash_bg);
        splashImage.setAnimation(fadeAnimation);
        fadeAnimation.setAnimationListener(new FadeListener(this));
    }

    //打开广告页面
    void openAd(boolean isUrl) {
        // Nothing happens when isUrl is false. adEntity must already be set, since its link and id
        // are read here.
        if (isUrl) {
            TWebActivity.openPage(TIndexActivity.this, "", adEntity.getLinkurl());
            new ApiClient().reportAdClick(adEntity.getAdid(), new AdClickCallback(this));
        }
    }

    @Override
    public void initData() {
        handler = new AdHandler(this);
        PageTracker.start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_index);
        actionBar.hide();
        initData();
        initViews();
        // Sent last, once the handler and views are set up.
        new ApiClient().fetchAd(1, PrefsHelper.getString("COMPANY_SELECTED_CITY"), DeviceInfo.getDeviceTag(this), new AdFetchCallback(this));
    }
}
