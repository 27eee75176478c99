/*
 * Accepts events and passes them to a ReportExecutor built from the network stacks, the event DAO
 * and the report policy. It also exposes that event DAO and a logger DAO.
 */
package com.lorvelia.tianeye;

import com.lorvelia.tianeye.core.TianEyeReportEngine;
import com.lorvelia.tianeye.event.Event;

import java.util.List;

class TianEyeReportEngineImpl implements TianEyeReportEngine {
    private TianEyeEventDao mEventDao;
    private TianEyeLoggerDao mLoggerDao;
    private ReportExecutor mReportExecutor;
    private EventHandler mEventHandler;


    public TianEyeReportEngineImpl(List<NetStack> networks, ReportPolicy policy, TianEyeEventDao eventDao, TianEyeLoggerDao loggerDao) {
        this.mEventDao = eventDao;
        this.mLoggerDao = loggerDao;
        // The executor shares the same event DAO instance that getEventDao returns.
        mReportExecutor = new ReportExecutor(networks, mEventDao, policy);
    }

    /**
     * Synchronized on this engine, so concurrent callers reach the executor one at a time.
     */
    @Override
    public synchronized void putEvent(Event event) {
        mReportExecutor.add(event);
    }

    @Override
    public synchronized void putEvent(List<Event> events) {
        mReportExecutor.add(events);
    }


    @Override
    public TianEyeEventDao getEventDao() {
        return mEventDao;
    }

    @Override
    public TianEyeLoggerDao getEventLogDao() {
        return mLoggerDao;
    }
}
