/*
 * Intercept's reply to an upload: next batch size, cycle in seconds, and whether uploaded rows are
 * deleted.
 */
package cn.calnovo.track;

public class SpeedTrackReportResult {


    int reportSize;

    int reportCycle;

    boolean isClean;
    public SpeedTrackReportResult(int reportSize, int reportCycle, boolean isClean) {
        this.reportSize = reportSize;
        this.reportCycle = reportCycle;
        this.isClean = isClean;
    }
}
