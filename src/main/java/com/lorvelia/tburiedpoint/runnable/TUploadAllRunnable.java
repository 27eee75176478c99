/*
 * Sends every stored analytics envelope in one pass, regardless of its uploading flag. Each row's
 * JSON is posted through TNetApi. HTTP 200 deletes the matching row, while any other code or a
 * transport error saves the payload again marked as not uploading. Unlike TDatabaseRunnable, it
 * applies no row limit and does not mark rows before sending.
 */
package com.lorvelia.tburiedpoint.runnable;

import com.litesuits.orm.LiteOrm;
import com.lorvelia.tburiedpoint.manager.TBuriedPointFactory;
import com.lorvelia.tburiedpoint.net.api.TNetApi;
import com.lorvelia.tburiedpoint.net.entity.TSaveBean;
import com.lorvelia.tburiedpoint.net.okhttp.response.TError;
import com.lorvelia.tburiedpoint.net.okhttp.response.TResponse;
import com.lorvelia.tburiedpoint.net.okhttp.response.TResponseListener;
import com.lorvelia.tburiedpoint.util.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class TUploadAllRunnable implements Runnable {
    private LiteOrm liteOrm;

    public TUploadAllRunnable() {
        liteOrm = TBuriedPointFactory.getInstance().getLiteOrm();
    }

    @Override
    public void run() {
        try {
            if (liteOrm == null) {
                return;
            }
            // The count is checked first, so an empty table skips loading the rows.
            long count = liteOrm.queryCount(TSaveBean.class);
            LogUtils.log("count：" + count);
            if (count > 0) {
                List<TSaveBean> list = liteOrm.query(TSaveBean.class);
                for (int i = 0; i < list.size(); i++) {
                    TSaveBean bean = list.get(i);
                    // The flag is changed on the loaded object only; no update is written here.
                    bean.setUploading(false);
                    JSONObject object = new JSONObject(bean.getBean());
                    doUploadDataRequest(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row gets its own request and callback, and the callback captures that row's payload.
     */
    private void doUploadDataRequest(JSONObject object) {
        if (object == null) {
            return;
        }
        LogUtils.log("TUploadAllRunnable上报数据：" + object.toString());
        new TNetApi().uploadData(object, new TResponseListener() {
            @Override
            public void onResponse(TResponse response) {
                if (response.getCode() == 200) {
                    uploadSuccess(object);//上报成功，删除该条数据
                } else {
                    uploadFailure(object);//上报失败，置为未上传状态
                }
            }

            @Override
            public void onErrorResponse(TError error) {
                uploadFailure(object);//上报失败，置为未上传状态
            }

            @Override
            public void onFinalizeResponse() {

            }
        });
    }

    /**
     * The row is matched from the payload text and its "st" send time; any exception here,
     * including a missing "st", is caught and logged.
     */
    private void uploadSuccess(JSONObject object) {
        if (liteOrm == null) {
            return;
        }
        LogUtils.log("上报成功");
        try {
            TSaveBean bean = new TSaveBean();
            bean.setBean(object.toString());
            bean.setSendTime((long) object.get("st"));
            liteOrm.delete(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the payload back with the uploading flag cleared, so a later retry pass can select it.
     */
    private void uploadFailure(JSONObject object) {
        if (liteOrm == null) {
            return;
        }
        LogUtils.log("上报失败");
        try {
            TSaveBean bean = new TSaveBean();
            bean.setBean(object.toString());
            bean.setUploading(false);
            bean.setSendTime((long) object.get("st"));
            liteOrm.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
