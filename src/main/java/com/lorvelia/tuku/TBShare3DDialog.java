/*
 * Offers five share targets and reports the chosen one as a ShareUtils platform code to a
 * listener, which does the actual sharing. The dialog itself does not share anything.
 */
package com.lorvelia.tuku;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.tbloginandshareplugin.ShareUtils;

/**
 * 分享弹窗：选择分享平台
 */
public class TBShare3DDialog extends DialogFragment implements View.OnClickListener {

    public interface IShareDialogClickListener {
        void onShareClicked(int type);
    }

    private IShareDialogClickListener listener;

    public static TBShare3DDialog newInstance() {
        return new TBShare3DDialog();
    }

    public void setShareDialogClickListener(IShareDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        view.findViewById(R.id.share_weixin).setOnClickListener(this);
        view.findViewById(R.id.share_weixin_circle).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_qzone).setOnClickListener(this);
        view.findViewById(R.id.share_sina).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Maps the tapped view to a code, so the Qzone button gives 4; any other id, including the
        // Sina button, falls through to SHARE_SINA.
        int type = id == R.id.share_weixin ? ShareUtils.SHARE_WEIXIN
                : id == R.id.share_weixin_circle ? ShareUtils.SHARE_WEIXIN_CIRCLE
                : id == R.id.share_qq ? ShareUtils.SHARE_QQ
                : id == R.id.share_qzone ? ShareUtils.SHARE_QZONE : ShareUtils.SHARE_SINA;
        // The dialog closes before the listener runs, and with no listener set a tap only closes
        // it.
        dismiss();
        if (listener != null) {
            listener.onShareClicked(type);
        }
    }
}
