/*
 * Retries stored analytics envelopes. run() loads up to num rows that are not marked as uploading,
 * flags each one as uploading, and posts it through TNetApi. The response callbacks then delete
 * the row on HTTP 200, or save it again as not uploading on any other code or on an error.
 * TCustomRunnable and TNormalRunnable queue this task right after a live upload.
 */
package com.lorvelia.tburiedpoint.runnable;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvelia.tburiedpoint.manager.TBuriedPointFactory;
import com.lorvelia.tburiedpoint.net.api.TNetApi;
import com.lorvelia.tburiedpoint.net.entity.TSaveBean;
import com.lorvelia.tburiedpoint.net.okhttp.response.TError;
import com.lorvelia.tburiedpoint.net.okhttp.response.TResponse;
import com.lorvelia.tburiedpoint.net.okhttp.response.TResponseListener;
import com.lorvelia.tburiedpoint.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TDatabaseRunnable implements Runnable {

    /**
     * Row limit for one pass; callers pass 10 after a single send and 20 after a batch.
     */
    private int num;
    /**
     * Captured at construction; if the factory gives null, every method returns early.
     */
    private LiteOrm liteOrm;

    public TDatabaseRunnable(int num) {
        this.num = num;
        liteOrm = TBuriedPointFactory.getInstance().getLiteOrm();
    }

    @Override
    public void run() {
        try {
            if (liteOrm == null) {
                return;
            }
            // Only rows with isUploading false are taken, so a later pass does not send a row that
            // is already in flight; num reaches limit as a string.
            QueryBuilder queryBuilder = new QueryBuilder(TSaveBean.class).limit("" + num).where("isUploading = ?", new Boolean[]{false});
            ArrayList<TSaveBean> databaseList = liteOrm.query(queryBuilder);
            if (databaseList != null && databaseList.size() > 0) {
                for (int i = 0; i < databaseList.size(); i++) {
                    TSaveBean bean = databaseList.get(i);
                    // The flag is persisted before the request starts, because the response may
                    // arrive after later passes have already queried the table.
                    bean.setUploading(true);
                    liteOrm.update(bean);
                    JSONObject object = new JSONObject(bean.getBean());
                    doUploadDataRequest(object);
                }
            }
        } catch (JSONException e) {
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
        LogUtils.log("TDatabaseRunnable上报" + num + "条：" + object.toString());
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
     * The row is matched from the payload text and its "st" send time, so the JSON must still hold
     * the "st" value written by TSaveRunnable.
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the payload back with the uploading flag cleared, so a later pass can pick it up
     * again.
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
