/*
 * Stores events in a local database and uploads them in batches, using a delayed Handler message
 * as a timer. Each add call resets the retry counter, queues a database write on the disk executor
 * and arms the timer through startDelayTask. mTimeTaskStatus makes sure only one message is
 * pending at a time. When the message fires, ReportHandler moves the work to the network executor.
 * There it reads stored rows one report-size batch at a time and passes each batch to every
 * NetStack that accepts it, then clears the flag and re-arms the timer. The retry counter is
 * shared across threads, and reaching three failures stops the cycle until the next add.
 */
package com.lorvelia.tianeye;

import android.os.Handler;
import android.os.Message;

import com.lorvelia.tianeye.event.AppEventWrap;
import com.lorvelia.tianeye.event.Event;
import com.lorvelia.tianeye.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  PublishEvent 本地数据的执行和上传
 */
class ReportExecutor {
    private final static String TAG = ReportExecutor.class.getCanonicalName();

    /**
     * 重试次数3次，达到后停止上传数据
     */
    private final static int RETRY_COUNTER = 3;

    /**
     * True from the moment a delayed message is posted until its network task finishes;
     * startDelayTask checks and sets it under the object lock, and the task clears it in its
     * finally block.
     */
    private volatile boolean mTimeTaskStatus = false;
    /**
     * 计数器
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);

    // 网络
    private final List<NetStack> mNetStacks;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so this object
     * must be built on a thread that has one, otherwise the constructor throws.
     */
    private ReportHandler handler = new ReportHandler(this);

    /**
     * db 操作数据接口
     */
    private final TianEyeEventDao mEventDao;

    /**
     * 上报策略：上报间隔和每批数量
     */
    private final ReportPolicy mReportPolicy;
    private final JobExecutors mExecutors;

    ReportExecutor(List<NetStack> netStacks, TianEyeEventDao eventDao, ReportPolicy reportPolicy) {
        mNetStacks = netStacks;
        mEventDao = eventDao;
        mReportPolicy = reportPolicy;
        mExecutors = new JobExecutors();
    }

    private boolean hasNetwork() {
        return Utils.isConnected();
    }

    /**
     * A null or empty list stores nothing but still arms the timer.
     */
    public void add(final List<Event> events) {
        if (mReportPolicy == null) return;
        // Resetting here means a new event re-enables uploads that stopped after three failed
        // requests.
        retryCounter.set(0);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (events != null && !events.isEmpty()) {
                    List<JSONObject> eventObjects = new ArrayList<>(events.size());
                    for (Event event : events) {
                        eventObjects.add(event.getJSONObject());
                    }
                    mEventDao.putEvents(eventObjects, false);
                }
            }
        };
        // The write runs asynchronously, so a report pass that starts before it finishes picks
        // these events up in a later cycle.
        mExecutors.diskIO().execute(task);
        startDelayTask(handler, mReportPolicy.getReportInterval());
    }

    public void add(final Event event) {
        if (mReportPolicy == null) return;
        retryCounter.set(0);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                mEventDao.putEvent(event.getJSONObject());
            }
        };
        mExecutors.diskIO().execute(task);
        startDelayTask(handler, mReportPolicy.getReportInterval());
    }

    /**
     * Events from one read are grouped into request bodies of at most getReportSize entries, and
     * each body goes to forNetStack; an array of exactly the report size goes out as a single
     * body.
     */
    private void execute(AppEventWrap eventWrap) {
        final JSONArray eventArray = eventWrap.getJSONArray();

        if (eventArray == null || eventArray.length() <= 0) {
            return;
        }

        final int size = eventArray.length();
        final int maxEventNum = mReportPolicy.getReportSize();
        if (size > maxEventNum) {
            // With 25 events and a report size of 10, packageCount is 2 and j runs 0..2, giving
            // slices 0-9, 10-19 and 20-24.
            int packageCount = (size / maxEventNum);
            for (int j = 0; j < packageCount + 1; j++) {
                JSONArray array = new JSONArray();
                for (int i = (j * maxEventNum); i < (j + 1) * maxEventNum && i < size; i++) {
                    try {
                        array.put(eventArray.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                AppEventWrap allAppEvent = new AppEventWrap(array);
                PublishEvent publisher = new PublishEvent(allAppEvent);
                forNetStack(publisher.getJSONObject().toString());
            }
        } else {
            AppEventWrap allAppEvents = new AppEventWrap(eventArray);
            PublishEvent publisher = new PublishEvent(allAppEvents);
            forNetStack(publisher.getJSONObject().toString());
        }
    }

    /**
     * 循环所有网络框架请求数据;成功时重置重试计数，失败时计数加一
     */
    private void forNetStack(String eventString) {
        // The counter is updated once per stack that accepts the body, so with two stacks the last
        // result wins: a failure followed by a success leaves it at 0.
        int size = mNetStacks.size();
        for (int i = 0; i < size; i++) {
            NetStack netStack = mNetStacks.get(i);
            if (netStack.canRequest(eventString)) {
                boolean result = netStack.performRequest(eventString);
                if (result) {
                    retryCounter.set(0);
                } else {
                    retryCounter.getAndIncrement();
                }
                if (TianEye.isDebugEnabled()) {
                    Utils.logd(TAG, "NetStack result =" + result);
                }
            }
        }
    }

    private int getRetryCounter() {
        return retryCounter.get();
    }

    /**
     * Setting a value of 3 or more makes the next timed pass return without re-arming.
     */
    public final void setRetryCounter(int retryCounter) {
        this.retryCounter.set(retryCounter);
    }

    private AppEventWrap getEventsForDb() {
        if (mEventDao == null) {
            Utils.logd(TAG, "TianEyeEventDao is Null");
            return null;
        }
        // Reads at most one report-size batch per call.
        JSONArray events = this.mEventDao.getEvents(this.mReportPolicy.getReportSize());
        return new AppEventWrap(events);
    }

    static class ReportHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep the executor alive; once it is
         * collected, messages are ignored.
         */
        private WeakReference<ReportExecutor> mRef;

        ReportHandler(ReportExecutor executor) {
            super();
            mRef = new WeakReference<>(executor);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ReportExecutor executor = mRef.get();
            if (executor == null) return;

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Returns without reaching the re-arm below; the finally block still
                        // clears the flag, so the next add can start the timer again.
                        if (!executor.hasNetwork()) return;
                        if (executor.getRetryCounter() >= RETRY_COUNTER) {
                            Utils.logd(TAG, String.format("retryCounter = %d ReportHandler stopDelayTask", executor.getRetryCounter()));
                            return;
                        }
                        Utils.logd(TAG, "ReportHandler startDelayTask");
                        int totalCount = executor.mEventDao.getEventNum();

                        if (TianEye.isDebugEnabled())
                            Utils.logd(TAG, String.format("DataReport count is %d", totalCount));

                        // An unknown count of -1 is treated as exactly one batch.
                        if (totalCount == -1) {
                            totalCount = executor.mReportPolicy.getReportSize();
                        }
                        // Ceiling division: 25 stored events with a report size of 10 gives 2 + 1
                        // = 3 passes, and 0 events gives 0, which ends the pass without re-arming.
                        int count = totalCount / executor.mReportPolicy.getReportSize() + (totalCount % executor.mReportPolicy.getReportSize() == 0 ? 0 : 1);
                        if (count == 0) {
                            return;
                        }
                        for (int i = 0; i < count; i++) {
                            if (!executor.hasNetwork()) return;
                            AppEventWrap eventsWrap = executor.getEventsForDb();
                            // Break, unlike the returns, still falls through to the re-arm below.
                            if (eventsWrap == null || eventsWrap.getEventSize() == 0) {
                                break;
                            }
                            if (TianEye.isDebugEnabled()) {
                                Utils.logd(TAG, "report size: " + eventsWrap.getEventSize());
                            }
                            executor.execute(eventsWrap);
                        }
                        Utils.logd(TAG, "ReportHandler stopDelayTask");
                    } catch (Throwable ignored) {
                    } finally {
                        executor.mTimeTaskStatus = false;
                    }
                    // Runs only after the loop completes or breaks, or after a swallowed
                    // Throwable.
                    executor.startDelayTask(ReportHandler.this, executor.mReportPolicy.getReportInterval());
                }
            };
            try {
                executor.getExecutors().networkIO().execute(task);
            } catch (Throwable t) {
                executor.mTimeTaskStatus = false;
                executor.startDelayTask(this, executor.mReportPolicy.getReportInterval());
            }
        }
    }

    /**
     * Synchronized with the flag check so concurrent add calls post a single message; nothing is
     * armed while there is no network.
     */
    private synchronized void startDelayTask(Handler handler, long delay) {
        if (!mTimeTaskStatus && hasNetwork()) {
            Utils.logd(TAG, "startDelayTask");
            mTimeTaskStatus = true;
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessageDelayed(msg, delay);
        }
    }

    private JobExecutors getExecutors() {
        return mExecutors;
    }
}
