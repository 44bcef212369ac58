package research.ch.cern.unicos.core.extended.bo.merge;

import java.util.List;

import research.ch.cern.unicos.core.extended.bo.SpecsBO;
import research.ch.cern.unicos.core.extended.exception.InstanceDataException;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.IInstancesFacade;

/**
 * Keeps the reference side. ID matches are merged; reference-only instances and reference-only
 * device types are copied. Old-only instances are logged and dropped.
 */
public class SpecsLeftJoinMerger extends SpecsMerger {

  /**
   * Constructor of left join merger
   * 
   * @param specUtils the utils for getting generic data from specs
   * @param refSpecs The reference/master version of the specification
   * @param oldSpecs The old/new version of the specification
   */
  public SpecsLeftJoinMerger(final SpecsBO specUtils, final IInstancesFacade refSpecs,
                             final IInstancesFacade oldSpecs) {
    super(specUtils, refSpecs, oldSpecs);
  }

  /**
   * The instances within a device type have been matched by an instance id. For the left join
   * merger the instances matched by id (exist in intersection) are merged. The instances not
   * matched in the old spec are skipped and not copied in the result specification.
   */
  @Override
  protected int handleCommonDT(final List<IDeviceInstance> refInstances,
                               final List<IDeviceInstance> oldInstances,
                               final IDeviceType resultDeviceType) throws InstanceDataException {
    // Reference instances without an ID match go to the inherited handleNotCommonInstance, which
    // copies them and records them as missing.
    super.handleCommonDT(refInstances, oldInstances, resultDeviceType);
    // Only the old instances that no reference instance matched are left in this list.
    for (IDeviceInstance instance : oldInstances) {
      logIgnoredInstance(instance, "It exists in Old SPEC but not in Ref SPEC");
    }
    return instancesNum;
  }

  /**
   * All the instances of the Device Type are copied to the result spec.
   */
  @Override
  protected int handleNotCommonDT(final List<IDeviceInstance> refInstances,
                                  final IDeviceType resultDeviceType) throws InstanceDataException {
    // A device type absent from the old spec is carried over attribute by attribute; its instances
    // are not merged and not recorded as differences.
    copyDTInstances(refInstances, resultDeviceType);
    return instancesNum;
  }

}
