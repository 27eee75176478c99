/*
 * Persists one analytics envelope as a TSaveBean row marked not uploading, together with its "st"
 * send time. It trims one row first when the table already holds 2000 or more.
 */
package com.lorvelia.tburiedpoint.runnable;

import com.litesuits.orm.LiteOrm;
import com.lorvelia.tburiedpoint.manager.TBuriedPointFactory;
import com.lorvelia.tburiedpoint.net.entity.TCloneableJsonObject;
import com.lorvelia.tburiedpoint.net.entity.TSaveBean;

import org.json.JSONException;

public class TSaveRunnable implements Runnable {

    /**
     * Table size cap: with 2000 rows stored, one row is deleted before the insert, so the count
     * stays at 2000.
     */
    private static final long MAX_DATA_COUNT = 2000;
    private TCloneableJsonObject commonBeanObject;
    private LiteOrm liteOrm;

    public TSaveRunnable(TCloneableJsonObject commonObject) {
        this.commonBeanObject = commonObject;
        liteOrm = TBuriedPointFactory.getInstance().getLiteOrm();
    }

    @Override
    public void run() {
        try {
            if (commonBeanObject == null) {
                return;
            }
            if (liteOrm == null) {
                return;
            }
            TSaveBean saveBean = new TSaveBean();
            saveBean.setBean(commonBeanObject.toString());
            saveBean.setUploading(false);
            // The envelope must carry "st"; without it, get throws JSONException and nothing is
            // saved.
            saveBean.setSendTime((long) commonBeanObject.get("st"));
            // 达到上限时删除最早的一条
            if (liteOrm.queryCount(TSaveBean.class) >= MAX_DATA_COUNT) {
                liteOrm.delete(TSaveBean.class, 1, 1, null);
            }
            liteOrm.save(saveBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
