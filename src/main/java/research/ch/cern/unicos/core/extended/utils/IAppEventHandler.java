/*
 * Receives info, warning and error messages tagged with a UserReportGenerator.type; each level has
 * one overload without and one with an Exception.
 */
package research.ch.cern.unicos.core.extended.utils;

import research.ch.cern.unicos.userreport.UserReportGenerator;

public interface IAppEventHandler {

	void handleInfo(String infoMsg, UserReportGenerator.type type);

	void handleInfo(String infoMsg, UserReportGenerator.type type, Exception e);

	void handleWarning(String warningMsg, UserReportGenerator.type type);

	void handleWarning(String warningMsg, UserReportGenerator.type type,
			Exception e);

	void handleError(String errorMsg, UserReportGenerator.type type);

	void handleError(String errorMsg, UserReportGenerator.type type, Exception e);

}
