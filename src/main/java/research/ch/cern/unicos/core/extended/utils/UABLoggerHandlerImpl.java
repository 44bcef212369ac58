/*
 * Sends the three message levels to a UABLogger, mapping info to INFO, warning to WARNING and
 * error to SEVERE, and passing the report type along.
 */
package research.ch.cern.unicos.core.extended.utils;

import java.util.logging.Level;

import javax.inject.Named;

import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;

@Named
public class UABLoggerHandlerImpl implements IAppEventHandler {
	/**
	 * Obtained by the fixed name UABLogger when each handler is created.
	 */
	protected final UABLogger logger = UABLogger.getLogger("UABLogger");


	@Override
	public void handleInfo(String infoMsg, UserReportGenerator.type type) {
		logger.log(Level.INFO, infoMsg, type);

	}

	@Override
	public void handleWarning(String warningMsg, UserReportGenerator.type type) {
		logger.log(Level.WARNING, warningMsg, type);
	}

	@Override
	public void handleError(String errorMsg, UserReportGenerator.type type) {
		logger.log(Level.SEVERE, errorMsg, type);
		
	}

	/**
	 * The Exception argument is dropped here and in the next two overloads, which delegate to the
	 * two-argument forms, so only the message and type reach the logger.
	 */
	@Override
	public void handleInfo(String infoMsg, UserReportGenerator.type type, Exception e) {
		this.handleInfo(infoMsg, type);
		
	}

	@Override
	public void handleWarning(String warningMsg, UserReportGenerator.type type, Exception e) {
		this.handleWarning(warningMsg, type);
		
	}

	@Override
	public void handleError(String errorMsg, UserReportGenerator.type type, Exception e) {
		this.handleError(errorMsg, type);
		
	}

}
