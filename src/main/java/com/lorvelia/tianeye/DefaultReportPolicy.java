/*
 * Fixed reporting policy: a report size of 20 and a 30,000 ms interval.
 */
package com.lorvelia.tianeye;

class DefaultReportPolicy implements ReportPolicy {


    @Override
    public int getReportSize() {
        return 20;
    }

    @Override
    public long getReportInterval() {
        return 30 * 1000;
    }
}
