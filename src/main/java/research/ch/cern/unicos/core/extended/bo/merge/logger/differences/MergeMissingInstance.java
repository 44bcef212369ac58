/*
 * Reports a device instance found in only one spec as a fixed message plus two columns saying on
 * which side it counts as added or removed.
 */
package research.ch.cern.unicos.core.extended.bo.merge.logger.differences;

/**
 * Difference for a instance mismatch between two instances in a merge process
 */
public class MergeMissingInstance implements IMergeDifference {

  private final SpecSource source;
  private final String message = "This instance exists in only one of the specs";

  public MergeMissingInstance(SpecSource source) {
    super();
    this.source = source;
  }

  @Override
  public String getDifferenceAsString(String separator) {
    // With separator ";" REFERENCE gives "added;removed"; REVERSED swaps the two words.
    final String addedRemoved = this.source.equals(SpecSource.REFERENCE)
        ? "added" + separator + "removed" : "removed" + separator + "added";
    return this.message + separator + addedRemoved;
  }
}
