package research.ch.cern.unicos.core.extended.bo.merge;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import research.ch.cern.unicos.core.extended.bo.SpecsBO;
import research.ch.cern.unicos.core.extended.bo.merge.logger.IMergeDifferenceLogger;
import research.ch.cern.unicos.core.extended.bo.merge.logger.differences.SpecSource;
import research.ch.cern.unicos.core.extended.bo.merge.rules.MergeRulesBO;
import research.ch.cern.unicos.core.extended.exception.InstanceDataException;
import research.ch.cern.unicos.core.extended.model.generated.merge.MergeRulesDTO;
import research.ch.cern.unicos.plugins.interfaces.ICodeGenerationPlugin;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.ISpecChange;
import research.ch.cern.unicos.utilities.ISpecDocumentation;
import research.ch.cern.unicos.utilities.ISpecificationAttribute;
import research.ch.cern.unicos.utilities.specs.SpecConstants;

/**
 * SpecsMerger is an abstract class aiming to provide the basic facilities for developing merger
 * classes providing the algorithm for merging two specifications using different strategies.
 * 
 */
public abstract class SpecsMerger {

  /**
   * Device type name used to look up the extra configuration section in each spec.
   */
  private static final String CONFIGURATION_DT_NAME = "Configuration";

  protected IInstancesFacade refSpecs;
  protected IInstancesFacade oldSpecs;
  protected SpecsBO specUtils;
  protected MergeRulesBO mergeRules;
  /**
   * Passed unchanged to MergeRulesBO.merge for every matched pair; false unless set.
   */
  protected boolean skipEmptyValues;
  protected boolean processExtraConfiguration;
  protected boolean handleLeftSpareAsNewDevice;
  /**
   * Running count of instances written to the result. Only addInstance increments it, and merge
   * never resets it, so a second merge on the same object keeps counting.
   */
  protected int instancesNum;
  protected ICodeGenerationPlugin plugin;

  /**
   * Use the UABLogger so that the messages are displayed in the generation UI
   */
  protected final UABLogger logger;

  /**
   * Constructor of the Merger.
   * 
   * @param specUtils the utils for getting generic data from specs
   * @param refSpecs The reference/master version of the specification
   * @param oldSpecs The old/new version of the specification
   */
  public SpecsMerger(final SpecsBO specUtils, final IInstancesFacade refSpecs,
                     final IInstancesFacade oldSpecs) {
    this.refSpecs = refSpecs;
    this.oldSpecs = oldSpecs;
    skipEmptyValues = false;
    instancesNum = 0;
    logger = UABLogger.getLogger("UABLogger");
    this.specUtils = specUtils;
    // Default rules until setMergeRules replaces them; the difference logger lives on this object.
    mergeRules = new MergeRulesBO();
  }

  public IInstancesFacade getRefSpecs() {
    return refSpecs;
  }

  public IInstancesFacade getOldSpecs() {
    return oldSpecs;
  }

  /**
   * Null only when the rules were set to null.
   */
  public IMergeDifferenceLogger getMergeDifferenceLogger() {
    if (mergeRules != null) {
      return mergeRules.getDifferenceLogger();
    }
    return null;
  }

  /**
   * The logger is attached to the current rules object, so call this after setMergeRules.
   */
  public void setMergeDifferenceLogger(final IMergeDifferenceLogger logger) {
    if (mergeRules != null) {
      mergeRules.setDifferenceLogger(logger);
    }
  }

  public void setMergeRules(final MergeRulesBO mergeRules) {
    this.mergeRules = mergeRules;
  }

  public void setMergeRules(final MergeRulesDTO mergeRules) {
    this.mergeRules = new MergeRulesBO(mergeRules);
  }

  public void setPlugin(final ICodeGenerationPlugin plugin) {
    this.plugin = plugin;
  }

  public ICodeGenerationPlugin getPlugin() {
    return plugin;
  }

  /**
   * Merges the Specs. The result is stored into the resultSpecs
   * 
   * @param resultSpecs The output specification
   * @throws InstanceDataException if a problem occurs during the data processing
   * @return The number of merged instances
   */
  public int merge(final IInstancesFacade resultSpecs) throws InstanceDataException {

    // Differences from an earlier run are dropped so the logger reports only this merge.
    if (getMergeDifferenceLogger() != null) {
      getMergeDifferenceLogger().clearDifferences();
    }

    // The change history comes from the old spec, not the reference spec.
    copySpecsDoc(oldSpecs, resultSpecs);
    List<IDeviceType> refDeviceTypes = refSpecs.getAllDeviceTypes();

    // Only reference device types are visited. A device type that exists only in the old spec is
    // never reached here, so none of its instances enter the result through this loop.
    for (IDeviceType refDeviceType : refDeviceTypes) {
      if (plugin != null) {
        plugin.setCurrentDeviceType(refDeviceType);
      }

      String deviceTypeName = refDeviceType.getDeviceTypeName();
      IDeviceType oldDeviceType = oldSpecs.getDeviceType(deviceTypeName);
      // resultSpecs is expected to already declare every reference device type; this value is
      // passed on without a null check.
      IDeviceType resultDeviceType = resultSpecs.getDeviceType(deviceTypeName);

      List<IDeviceInstance> refInstances = refDeviceType.getAllDeviceTypeInstances();

      if (oldDeviceType == null) {
        handleNotCommonDT(refInstances, resultDeviceType);
        continue;
      }

      List<IDeviceInstance> oldInstances = oldDeviceType.getAllDeviceTypeInstances();
      // handleCommonDT implementations remove matched entries from oldInstances.
      handleCommonDT(refInstances, oldInstances, resultDeviceType);
    }

    // Runs after all device types and only when processExtraConfiguration is set.
    mergeExtraConfiguration(resultSpecs);

    return this.instancesNum;
  }

  public void mergeExtraConfiguration(final IInstancesFacade resultSpecs)
      throws InstanceDataException {
    if (processExtraConfiguration) {
      // remove all the pre-existing extra configuration DT instances in the output file
      resultSpecs.getExtraConfiguration(CONFIGURATION_DT_NAME).clear();

      // Looked up again after the clear, so the merged instances go into the emptied section. The
      // reference section is dereferenced without a null check, unlike the old one.
      IDeviceType resultExtraConfiguration =
          resultSpecs.getExtraConfiguration(CONFIGURATION_DT_NAME);
      List<IDeviceInstance> refExtraConfigurationInstances =
          refSpecs.getExtraConfiguration(CONFIGURATION_DT_NAME).getAllDeviceTypeInstances();

      // A missing old section takes the same strategy path as a device type absent from the old
      // spec.
      if (this.oldSpecs.getExtraConfiguration(CONFIGURATION_DT_NAME) == null) {
        this.handleNotCommonDT(refExtraConfigurationInstances, resultExtraConfiguration);
      } else {
        List<IDeviceInstance> oldExtraConfigurationInstances =
            this.oldSpecs.getExtraConfiguration(CONFIGURATION_DT_NAME).getAllDeviceTypeInstances();
        this.handleCommonDT(refExtraConfigurationInstances, oldExtraConfigurationInstances,
            resultExtraConfiguration);
      }
    }
  }

  /**
   * Adds from the source all the spec changes into the result doc.
   * 
   * @param sourceSpecs
   *          the source specs
   * @param resultSpecs
   *          the result specs
   */
  public void copySpecsDoc(final IInstancesFacade sourceSpecs, final IInstancesFacade resultSpecs) {
    // Changes are appended in source order, with no check for ones the result already holds.
    ISpecDocumentation outSpecsDoc = resultSpecs.getProjectDocumentation();
    ISpecDocumentation sourceSpecsDoc = sourceSpecs.getProjectDocumentation();
    for (ISpecChange sourceSpecChange : sourceSpecsDoc.getSpecChanges()) {
      outSpecsDoc.addSpecChange(sourceSpecChange);
    }
  }

  /**
   * Merges the two instances on the full instance level and adds the instance into the resultSpecs.
   * 
   * @param refInstance
   *          the instance from the reference spec.
   * @param oldInstance
   *          the instance from the old spec.
   * @param resultDeviceType
   * @throws InstanceDataException
   */
  public void mergeDTInstance(final IDeviceInstance refInstance, final IDeviceInstance oldInstance,
                              final IDeviceType resultDeviceType) throws InstanceDataException {

    // One merged instance is added per call, so instancesNum grows by exactly one.
    addInstance(mergeRules.merge(refInstance, oldInstance, skipEmptyValues), resultDeviceType);
  }

  /**
   * Copies the instance from source to the resultSpec.
   * 
   * @param refInstance
   *          the source instance.
   * @param resultDeviceType
   * @throws InstanceDataException
   */
  public void copyDTInstance(final IDeviceInstance refInstance, final IDeviceType resultDeviceType)
      throws InstanceDataException {

    // Values are gathered in the order of the result type's attributes, so setData receives them
    // positionally aligned with resultDeviceType.
    List<ISpecificationAttribute> specAttrList = resultDeviceType.getSpecificationAttributes();
    List<String> dataList = new ArrayList<>();
    for (ISpecificationAttribute specAttr : specAttrList) {
      String specAttrPath = specAttr.getSpecsPath();
      String data = refInstance.getAttributeData(specAttrPath);
      dataList.add(data);
    }
    addInstance(dataList, resultDeviceType);
  }

  /**
   * Copies all the Device Type instances from sourceSpec to the resultSpec
   * 
   * @param refInstances The instances that have to be copied
   * @param resultDeviceType the device type that the instances will be added to
   * @throws InstanceDataException if there is an exception during the copy.
   * 
   * @return The number of copied instances
   */
  public int copyDTInstances(final List<IDeviceInstance> refInstances,
                             final IDeviceType resultDeviceType) throws InstanceDataException {

    // Each copy adds one to instancesNum. An empty list adds nothing but still returns the current
    // total.
    for (IDeviceInstance refInstance : refInstances) {
      copyDTInstance(refInstance, resultDeviceType);
    }

    return this.instancesNum;
  }

  @SuppressWarnings("javadoc")
  public int getInstancesNum() {
    return instancesNum;
  }

  @SuppressWarnings("javadoc")
  public boolean isSkipEmptyValues() {
    return skipEmptyValues;
  }

  @SuppressWarnings("javadoc")
  public void setSkipEmptyValues(final boolean skip) {
    this.skipEmptyValues = skip;
  }

  @SuppressWarnings("javadoc")
  public void setProcessExtraConfiguration(final boolean processExtraConfiguration) {
    this.processExtraConfiguration = processExtraConfiguration;
  }

  /**
   * Logs an ignored instance (instance that is not copied to the output file). It monitors for
   * example instances that exist in one spec file and not in the other and they are not copied in
   * the output spec file.
   * 
   * @param ignoredInstance the instance that is ignored
   * @param reason The reason that this instance is ignored
   */
  protected void logIgnoredInstance(final IDeviceInstance ignoredInstance, final String reason) {
    String dtName = ignoredInstance.getDeviceTypeName();
    // The identifier attribute is taken from the instance's own device type, not from a result
    // device type.
    String instanceID = ignoredInstance
        .getAttributeData(SpecConstants.getUniqueAttributeIdentifier(ignoredInstance.getDeviceType()));
    String msg = "The object '" + instanceID + "' (of type '" + dtName + "') was ignored: " + reason;
    this.logger.log(Level.WARNING, msg, UserReportGenerator.type.PROGRAM);
  }

  /**
   * Default implementation of the method which handles the case where the device type is common in
   * the reference and old spec.
   * 
   * @param refInstances
   *          the device instances of the reference device type
   * @param oldInstances
   *          the device instances of the old device type
   * @param resultDeviceType
   *          the result device type
   * @return the number of handled instances
   * @throws InstanceDataException
   */
  protected int handleCommonDT(final List<IDeviceInstance> refInstances,
                               final List<IDeviceInstance> oldInstances,
                               final IDeviceType resultDeviceType) throws InstanceDataException {

    // Instances are paired on the result type's unique identifier attribute. With reference IDs
    // [A, A, B] and old IDs [A, B], the first A and B merge. The second A finds no match because
    // its partner was already removed, so it goes to handleNotCommonInstance.
    for (IDeviceInstance refInstance : refInstances) {

      String refInstanceID =
          refInstance.getAttributeData(SpecConstants.getUniqueAttributeIdentifier(resultDeviceType));
      IDeviceInstance oldInstance = specUtils.containsInstance(refInstanceID, oldInstances);

      if (oldInstance != null) {
        // mergeDTInstance
        mergeDTInstance(refInstance, oldInstance, resultDeviceType);
        // Removing the match stops it from pairing twice. The list then ends up holding only
        // old-only instances, which subclasses log after this call.
        oldInstances.remove(oldInstance);
      } else {
        // handleNotCommonInstance
        handleNotCommonInstance(refInstance, resultDeviceType, SpecSource.REFERENCE);
      }
    }
    return this.instancesNum;
  }

  /**
   * Copies an instance that has no match in the other spec into the result device type and records
   * it as a missing instance.
   * 
   * @param instance the instance to copy.
   * @param resultDeviceType
   * @param source the source spec
   * @return the number of handled instances
   * @throws InstanceDataException
   */
  protected int handleNotCommonInstance(final IDeviceInstance instance,
                                        final IDeviceType resultDeviceType,
                                        final SpecSource source) throws InstanceDataException {

    // copyDTInstance
    copyDTInstance(instance, resultDeviceType);
    // Used without a null check, so this path needs rules with a difference logger set.
    IMergeDifferenceLogger mergeDifferenceLogger = this.getMergeDifferenceLogger();
    mergeDifferenceLogger.addMissingInstance(instance, source);
    logger.warning("Found extra instance in " + source.name() + " spec: "
        + resultDeviceType.getDeviceTypeName() + ". "
        + instance.getAttributeData(SpecConstants.getUniqueAttributeIdentifier(resultDeviceType)));

    return this.instancesNum;
  }

  /**
   * The implementation of that method defines the merge strategy of union or intersection with this
   * class.
   * 
   * @param refInstances the instances contained in the reference device type
   * @param resultDeviceType the result device type that corresponds to the instances
   * 
   * @return The number of the copied instances
   */
  protected abstract int handleNotCommonDT(final List<IDeviceInstance> refInstances,
                                           final IDeviceType resultDeviceType)
      throws InstanceDataException;

  /**
   * Adds one instance built from dataList to resultDeviceType. Any failure is rethrown as
   * InstanceDataException, and the count is raised only after setData succeeds.
   */
  private void addInstance(final List<String> dataList,
                           final IDeviceType resultDeviceType) throws InstanceDataException {

    try {
      resultDeviceType.newDeviceInstance().setData(dataList);
      instancesNum++;
    } catch (Exception e) {
      throw new InstanceDataException(e);
    }
  }

  /**
   * Read only by SpecsUnionMergerAlias, when a reference spare is paired by position.
   */
  public void setHandleLeftSpareAsNewDevice(final boolean handleLeftSpareAsNewDevice) {
    this.handleLeftSpareAsNewDevice = handleLeftSpareAsNewDevice;

  }

}
