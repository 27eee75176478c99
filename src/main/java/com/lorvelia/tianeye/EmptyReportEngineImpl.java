/*
 * A report engine that does nothing. Both putEvent overloads discard their events and both DAO
 * getters return null, so callers using a DAO need a null check.
 */
package com.lorvelia.tianeye;

import com.lorvelia.tianeye.core.TianEyeReportEngine;
import com.lorvelia.tianeye.event.Event;

import java.util.List;

class EmptyReportEngineImpl implements TianEyeReportEngine {
    @Override
    public void putEvent(Event event) {

    }

    @Override
    public void putEvent(List<Event> list) {

    }

    @Override
    public TianEyeEventDao getEventDao() {
        return null;
    }

    @Override
    public TianEyeLoggerDao getEventLogDao() {
        return null;
    }
}
