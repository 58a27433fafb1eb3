/*
 * Carries a report size, a report cycle and a clean flag together as one value within the package.
 */
package cn.calnovo.track;

public class TrackReportResult {
  int reportSize;
  int reportCycle;
  boolean isClean;

  public TrackReportResult(int reportSize, int reportCycle, boolean isClean) {
    this.reportSize = reportSize;
    this.reportCycle = reportCycle;
    this.isClean = isClean;
  }
}
