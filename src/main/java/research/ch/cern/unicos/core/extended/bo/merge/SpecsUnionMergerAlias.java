package research.ch.cern.unicos.core.extended.bo.merge;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import research.ch.cern.unicos.core.extended.bo.SpecsBO;
import research.ch.cern.unicos.core.extended.bo.merge.logger.differences.SpecSource;
import research.ch.cern.unicos.core.extended.exception.InstanceDataException;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.specs.SpecConstants;

/**
 * Pairs instances by alias, the unique identifier attribute. When no alias matches and either side
 * at the same position is a spare, it pairs them by position. Whatever stays unpaired on either
 * side is copied into the result.
 */
public class SpecsUnionMergerAlias extends SpecsUnionMerger {

  /**
   * Constructor
   * 
   * @param specUtils the utils for getting generic data from specs
   * @param refSpecs The reference/master version of the specification
   * @param oldSpecs The old/new version of the specification
   */
  public SpecsUnionMergerAlias(final SpecsBO specUtils, final IInstancesFacade refSpecs,
                               final IInstancesFacade oldSpecs) {
    super(specUtils, refSpecs, oldSpecs);
  }

  /**
   * The instances within a device type have been matched by an instance id. For the alias namespace
   * merger the instances from the intersection are merged using the reference spec as base. The
   * instances not matched in the old spec are handled separately by copying them into the result.
   * 
   */
  @Override
  protected int handleCommonDT(final List<IDeviceInstance> refInstances,
                               final List<IDeviceInstance> oldInstances,
                               final IDeviceType resultDeviceType) throws InstanceDataException {
    mergeUsingAlias(refInstances, oldInstances, resultDeviceType);
    return instancesNum;
  }

  private void mergeUsingAlias(final List<IDeviceInstance> left,
                               final List<IDeviceInstance> right,
                               final IDeviceType resultDeviceType) throws InstanceDataException {
    // Matches are removed only after the loop; removing them from right inside it would shift the
    // positions that the spare fallback reads with right.get(i).
    List<IDeviceInstance> matchedRightInstances = new ArrayList<>();
    for (int i = 0; i < left.size(); i++) {// left is type to be overriden
      IDeviceInstance leftInstance = left.get(i);
      String leftInstanceAlias =
          leftInstance.getAttributeData(SpecConstants.getUniqueAttributeIdentifier(resultDeviceType));
      // The alias lookup searches the whole right list, so position does not matter for non-spare
      // matches.
      IDeviceInstance rightInstance = specUtils.containsInstance(leftInstanceAlias, right);
      // quick match by alias
      if (rightInstance != null) {
        mergeInstancesMatchedByAlias(resultDeviceType, leftInstance, rightInstance);
        matchedRightInstances.add(rightInstance);
        continue;
      }

      // match spares by index, we cannot lock alias for them like normal instances; a right
      // instance that pairs with a reference instance by alias is not taken as a spare
      if (right.size() > i
          && specUtils.containsInstance(right.get(i).getAttributeData(
              SpecConstants.getUniqueAttributeIdentifier(resultDeviceType)), left) == null
          && (isSpare(leftInstance) || isSpare(right.get(i)))) {
        // index has to be same if this is a spare
        if (handleLeftSpareAsNewDevice) {
          // The reference spare is copied as new. The right instance at this position is not
          // marked matched, so it is later copied as a REVERSED instance too.
          handleNotCommonInstance(leftInstance, resultDeviceType, SpecSource.REFERENCE);
        } else {
          // The right instance at the same index as the left one is paired with it.
          rightInstance = right.get(i); // takes right spare by index
          // The enclosing check guarantees one side is a spare, so the right instance is always
          // marked matched here.
          mergeSpares(leftInstance, leftInstanceAlias, rightInstance, resultDeviceType)
              .ifPresent(instance -> matchedRightInstances.add(instance));
        }

        continue;
      }

      // no luck, no such instance anywhere
      handleNotCommonInstance(leftInstance, resultDeviceType, SpecSource.REFERENCE);
    }

    right.removeAll(matchedRightInstances);
    for (IDeviceInstance notMatchedRightInstance : right) {
      // skipped instances, better serve as new ones (not left or right sticky)
      handleNotCommonInstance(notMatchedRightInstance, resultDeviceType, SpecSource.REVERSED);
    }
  }

  /**
   * In both branches the left (reference) instance takes the right instance's alias before
   * merging. Example: reference "Spare 3" and old "PT101" at the same index are merged under
   * "PT101".
   */
  private Optional<IDeviceInstance> mergeSpares(final IDeviceInstance leftInstance,
                                                final String leftInstanceAlias,
                                                final IDeviceInstance rightInstance,
                                                final IDeviceType resultDeviceType)
      throws InstanceDataException {
    if (isSpare(leftInstance)) {
      mergeRenamedSpare(rightInstance, resultDeviceType, leftInstance, leftInstanceAlias);
      return Optional.of(rightInstance);
    } else if (isSpare(rightInstance)) {
      mergeNewSpare(rightInstance, resultDeviceType, leftInstance, leftInstanceAlias);
      return Optional.of(rightInstance);
    }
    return Optional.empty();
  }

  /**
   * Changes the alias on the reference instance itself. This happens before mergeDTInstance so
   * that the merged result carries the old alias; refInstanceAlias still holds the previous value
   * for the log.
   */
  private void mergeRenamedSpare(final IDeviceInstance oldInstance,
                                 final IDeviceType resultDeviceType,
                                 final IDeviceInstance refInstance,
                                 final String refInstanceAlias) throws InstanceDataException {
    // old name replaces ref new name (as index is kept, change any old as spare)
    String oldAlias =
        oldInstance.getAttributeData(SpecConstants.getUniqueAttributeIdentifier(resultDeviceType));
    refInstance.setAttributeData(SpecConstants.getUniqueAttributeIdentifier(resultDeviceType),
        oldAlias);

    logger.warning("Found renamed spare, from " + refInstanceAlias + " to " + oldAlias);
    getMergeDifferenceLogger().addInstanceValueDifference(resultDeviceType.getDeviceTypeName(),
        "SPARE_RENAME", SpecConstants.getUniqueAttributeIdentifier(resultDeviceType),
        refInstanceAlias, oldAlias);

    // take the attributes from the old one an merge
    mergeDTInstance(refInstance, oldInstance, resultDeviceType);
  }

  /**
   * Same renaming as mergeRenamedSpare, for the case where only the right instance is a spare.
   */
  private void mergeNewSpare(final IDeviceInstance rightInstance,
                             final IDeviceType resultDeviceType,
                             final IDeviceInstance leftInstance,
                             final String leftInstanceAlias) throws InstanceDataException {
    // new name replaces ref new name (as index is kept, change any new as spare)
    String rightAlias =
        rightInstance.getAttributeData(SpecConstants.getUniqueAttributeIdentifier(resultDeviceType));
    leftInstance.setAttributeData(SpecConstants.getUniqueAttributeIdentifier(resultDeviceType),
        rightAlias);

    logger.warning("Found renamed instance made spare, from " + leftInstanceAlias + " to "
        + rightAlias);
    getMergeDifferenceLogger().addInstanceValueDifference(resultDeviceType.getDeviceTypeName(),
        "SPARE_RENAME", SpecConstants.getUniqueAttributeIdentifier(resultDeviceType),
        leftInstanceAlias, rightAlias);

    // take the attributes from the old one an merge
    mergeDTInstance(leftInstance, rightInstance, resultDeviceType);
  }

  private void mergeInstancesMatchedByAlias(final IDeviceType resultDeviceType,
                                            final IDeviceInstance refInstance,
                                            final IDeviceInstance oldInstance)
      throws InstanceDataException {
    mergeDTInstance(refInstance, oldInstance, resultDeviceType);
    // A differing instance number is only reported; the merged instance has already been added.
    verifyIndex(refInstance, oldInstance);
  }

  /**
   * Returns {@code true} if the given instance is a spare, {@code false} otherwise. The check is
   * done based on the Device Documentation Description
   * 
   * @param iDeviceInstance The instance for which we check if is spare
   * @return {@code true} if the given instance is a spare, {@code false} otherwise.
   */
  private boolean isSpare(final IDeviceInstance iDeviceInstance) {

    // Case-insensitive substring test: "Spare input 12" and "SPARES" both count, "Backup" does
    // not. Without the description attribute it is never a spare.
    return iDeviceInstance.doesSpecificationAttributeExist("DeviceDocumentation:Description")
        && iDeviceInstance.getAttributeData("DeviceDocumentation:Description").toLowerCase()
            .contains("spare");
  }

  private void verifyIndex(final IDeviceInstance refInstance, final IDeviceInstance oldInstance) {

    // Instance numbers are compared only for pairs matched by alias.
    if (oldInstance.getInstanceNumber() != refInstance.getInstanceNumber()) {
      getMergeDifferenceLogger().addIncorrectIndex(refInstance, oldInstance);
      logger.warning("Found non matching index in instance "
          + refInstance.getAttributeData(SpecConstants.getUniqueAttributeIdentifier(refInstance.getDeviceType())));
    }

  }

}
