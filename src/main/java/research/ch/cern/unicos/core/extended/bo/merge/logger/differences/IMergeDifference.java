package research.ch.cern.unicos.core.extended.bo.merge.logger.differences;

/**
 * Interface for differences between two instances in a merge process
 */
public interface IMergeDifference {

  /**
   * Get the difference as string using given separator
   * @param separator the separator
   * @return this difference details as string
   */
  String getDifferenceAsString(String separator);
}
