package research.ch.cern.unicos.core.extended.bo.merge;

import java.util.List;

import research.ch.cern.unicos.core.extended.bo.SpecsBO;
import research.ch.cern.unicos.core.extended.exception.InstanceDataException;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.IInstancesFacade;

/**
 * 
 * SpecsUnionMerger is an abstract class aiming to provide the basic facilities for developing
 * merger classes providing the algorithm for merging two specifications based on the fact that
 * there are some instances that exist in one specification and do not exist in the other are
 * copied in the result specification. An alias with union operation is necessary that no
 * inconsistency can be accomplished between the specifications.
 *
 */
public abstract class SpecsUnionMerger extends SpecsMerger {

  /**
   * Constructor
   * 
   * @param specUtils the utils for getting generic data from specs
   * @param refSpecs The reference/master version of the specification
   * @param oldSpecs The old/new version of the specification
   */
  public SpecsUnionMerger(final SpecsBO specUtils, final IInstancesFacade refSpecs,
                          final IInstancesFacade oldSpecs) {
    // Union strategy: instances found in only one spec are kept in the result. Subclasses choose
    // how instances of common device types are paired.
    super(specUtils, refSpecs, oldSpecs);
  }

  /**
   * The whoole device type exist in one spec and does not exist in the other. The device type and
   * all its instances must be fully copied into the result spec. Example: device A is missing in
   * old spec and exists in new spec.
   */
  @Override
  protected int handleNotCommonDT(final List<IDeviceInstance> refInstances,
                                  final IDeviceType resultDeviceType) throws InstanceDataException {

    // Unlike the intersect merger, a device type that is only in the reference spec is copied
    // whole instead of being dropped.
    copyDTInstances(refInstances, resultDeviceType);
    return instancesNum;
  }

}
