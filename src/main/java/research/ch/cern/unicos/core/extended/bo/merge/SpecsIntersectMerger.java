package research.ch.cern.unicos.core.extended.bo.merge;

import java.util.List;

import research.ch.cern.unicos.core.extended.bo.SpecsBO;
import research.ch.cern.unicos.core.extended.bo.merge.logger.differences.SpecSource;
import research.ch.cern.unicos.core.extended.exception.InstanceDataException;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.IInstancesFacade;

/**
 * Keeps only instances present in both specs. Instances found in just one spec, and whole device
 * types found only in the reference spec, are left out of the result and reported as ignored
 * warnings.
 */
public class SpecsIntersectMerger extends SpecsMerger {

  /**
   * Constructor of intersect merger
   * 
   * @param specUtils the utils for getting generic data from specs
   * @param refSpecs The reference/master version of the specification
   * @param oldSpecs The old/new version of the specification
   */
  public SpecsIntersectMerger(final SpecsBO specUtils, final IInstancesFacade refSpecs,
                              final IInstancesFacade oldSpecs) {
    super(specUtils, refSpecs, oldSpecs);
  }

  /**
   * The instances within a device type have been matched by an instance id. For the intersect
   * merger the instances matched by id (exist in intersection) are merged. The instances not
   * matched in the old spec are skipped and not copied in the result specification.
   */
  @Override
  protected int handleCommonDT(final List<IDeviceInstance> refInstances,
                               final List<IDeviceInstance> oldInstances,
                               final IDeviceType resultDeviceType) throws InstanceDataException {
    // The base pass merges ID matches and removes each matched instance from oldInstances.
    // Unmatched reference instances go to the override below, so nothing is copied for them.
    super.handleCommonDT(refInstances, oldInstances, resultDeviceType);
    // After the base pass, oldInstances holds only the old instances that no reference instance
    // matched.
    for (IDeviceInstance instance : oldInstances) {
      logIgnoredInstance(instance, "It exists in Old SPEC but not in Ref SPEC");
    }
    // This is the running total for the whole merge, not the count for this device type.
    return instancesNum;
  }

  /**
   * All the instances of the Device Type are skipped and no Device Type with instances will be
   * added to the result specification.
   */
  @Override
  protected int handleNotCommonDT(final List<IDeviceInstance> refInstances,
                                  final IDeviceType resultDeviceType) {
    // Nothing is added to resultDeviceType; every reference instance of the type is only logged.
    for (IDeviceInstance refInstance : refInstances) {
      logIgnoredInstance(refInstance, "Its device type exists in Ref SPEC but not in Old SPEC.");
    }
    return 0;
  }

  /**
   * Instances that exist in reference spec and do not exist in old spec are skipped
   */
  @Override
  protected int handleNotCommonInstance(final IDeviceInstance instance,
                                        final IDeviceType resultDeviceType,
                                        final SpecSource source) {
    // Only logged. This is neither copied nor recorded in the merge difference logger, unlike the
    // base implementation.
    logIgnoredInstance(instance, "It exists in Ref SPEC but not in Old SPEC");
    return 0;
  }

}
