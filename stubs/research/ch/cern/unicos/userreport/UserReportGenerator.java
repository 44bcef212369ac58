/*
 * Stand-in for the host framework (stubs/): only the report types of the host's user report.
 */
package research.ch.cern.unicos.userreport;

public class UserReportGenerator {

  public enum type {
    DATA, PROGRAM
  }
}
