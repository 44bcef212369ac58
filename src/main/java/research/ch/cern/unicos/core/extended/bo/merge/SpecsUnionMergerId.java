package research.ch.cern.unicos.core.extended.bo.merge;

import java.util.ArrayList;
import java.util.List;

import research.ch.cern.unicos.core.extended.bo.SpecsBO;
import research.ch.cern.unicos.core.extended.bo.merge.logger.differences.SpecSource;
import research.ch.cern.unicos.core.extended.exception.InstanceDataException;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.specs.SpecConstants;

/**
 * Pairs reference and old instances by list position, ignoring aliases. Each merged instance takes
 * the old instance's alias.
 */
public class SpecsUnionMergerId extends SpecsUnionMerger {

  /**
   * Constructor of the UnionMergerID
   * 
   * @param specUtils the utils for getting generic data from specs
   * @param refSpecs The reference/master version of the specification
   * @param oldSpecs The old/new version of the specification
   */
  public SpecsUnionMergerId(final SpecsBO specUtils, final IInstancesFacade refSpecs,
                            final IInstancesFacade oldSpecs) {
    super(specUtils, refSpecs, oldSpecs);
  }

  /**
   * The instances within a device type are treated by index In this scenario we consider that
   * instance index is the unique identifier of the instance. Instances are copied to result spec by
   * index and their aliases are forced to match corresponding instance in old spec
   */
  @Override
  protected int handleCommonDT(final List<IDeviceInstance> refInstances,
                               final List<IDeviceInstance> oldInstances,
                               final IDeviceType resultDeviceType) throws InstanceDataException {

    mergeUsingIndex(refInstances, oldInstances, resultDeviceType);
    return instancesNum;
  }

  private void mergeUsingIndex(final List<IDeviceInstance> refInstances,
                               final List<IDeviceInstance> oldInstances,
                               final IDeviceType resultDeviceType) throws InstanceDataException {
    // Matches are removed after the loop so the positions used by oldInstances.get(i) stay stable.
    List<IDeviceInstance> matchedOldInstances = new ArrayList<>();
    // old instances are overiden by reference ones, to visit them all, run on ref instances
    for (int i = 0; i < refInstances.size(); i++) {
      // refInstances contains all the instances to be visited
      IDeviceInstance refInstance = refInstances.get(i);
      String refInstanceAlias = refInstance
          .getAttributeData(SpecConstants.getUniqueAttributeIdentifier(resultDeviceType));
      // Any reference instance past the end of the old list is unpaired. It is logged at severe
      // level, then copied; nothing is thrown here.
      if (oldInstances.size() > i) {
        IDeviceInstance oldInstance = oldInstances.get(i);
        // reference instances are to be taken fully first and overiden with old spec
        mergeInstancesMatchedByIndex(oldInstance, resultDeviceType, refInstance);
        matchedOldInstances.add(oldInstance);
      } else {
        // the ref instance is not matched by any in the old file
        logger.severe("Failing due to extra instance found in reference spec: " + refInstanceAlias);
        handleNotCommonInstance(refInstance, resultDeviceType, SpecSource.REFERENCE);
      }
    }
    // What remains are the old instances past the end of the reference list. With 5 reference and
    // 7 old instances, old positions 5 and 6 are copied as REVERSED.
    oldInstances.removeAll(matchedOldInstances);
    for (IDeviceInstance notMatchedOldInstance : oldInstances) {
      String alias = notMatchedOldInstance
          .getAttributeData(SpecConstants.getUniqueAttributeIdentifier(resultDeviceType));
      logger.severe("Failing due to extra instance found in reversed spec: " + alias);
      handleNotCommonInstance(notMatchedOldInstance, resultDeviceType, SpecSource.REVERSED);
    }
  }

  private void mergeInstancesMatchedByIndex(final IDeviceInstance oldInstance,
                                            final IDeviceType resultDeviceType,
                                            final IDeviceInstance refInstance)
      throws InstanceDataException {
    // old name replaces ref new name (as index is kept, change any old as spare)
    String oldAlias =
        oldInstance.getAttributeData(SpecConstants.getUniqueAttributeIdentifier(resultDeviceType));
    // Changes the reference instance itself. With "TT200" at index 2 in the reference spec and
    // "TT201" at index 2 in the old spec, the merged instance is named "TT201".
    refInstance.setAttributeData(SpecConstants.getUniqueAttributeIdentifier(resultDeviceType),
        oldAlias);
    mergeDTInstance(refInstance, oldInstance, resultDeviceType);
  }

}
