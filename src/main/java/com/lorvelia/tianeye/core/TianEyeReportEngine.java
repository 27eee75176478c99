/*
 * Declares the contract for accepting single or batched events and for reaching the event and
 * logger DAOs.
 */
package com.lorvelia.tianeye.core;

import com.lorvelia.tianeye.TianEyeEventDao;
import com.lorvelia.tianeye.TianEyeLoggerDao;
import com.lorvelia.tianeye.event.Event;

import java.util.List;

public interface TianEyeReportEngine {

    void putEvent(Event event);

    void putEvent(List<Event> events);

    TianEyeEventDao getEventDao();

    TianEyeLoggerDao getEventLogDao();
}
