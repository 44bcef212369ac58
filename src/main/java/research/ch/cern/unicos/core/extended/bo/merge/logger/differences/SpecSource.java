package research.ch.cern.unicos.core.extended.bo.merge.logger.differences;

/**
 * Source of a spec, if in the reference spec or reversed
 */
public enum SpecSource {
    /**
     * Decides which column of the missing-instance row reads "added".
     */
    REFERENCE,
    REVERSED
  }
