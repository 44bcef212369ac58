package research.ch.cern.unicos.core.extended.bo;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

import research.ch.cern.unicos.core.extended.exception.CouldNotSaveSpecsException;
import research.ch.cern.unicos.core.extended.exception.ResourcesException;
import research.ch.cern.unicos.core.extended.model.generated.merge.ResourcePackageDTO;
import research.ch.cern.unicos.core.extended.utils.IAppEventHandler;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.resources.IResourcesManager;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.DeviceTypeFactory;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceTypeFactory;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.ISpecChange;
import research.ch.cern.unicos.utilities.ISpecificationAttribute;
import research.ch.cern.unicos.utilities.IUNICOSMetaModel;
import research.ch.cern.unicos.utilities.specs.SpecConstants;

/**
 * Business Object for Specs related operations.
 *
 */


@Service
@Lazy
public class SpecsBO {

	/**
	 * Field injection, so eventHandler is not yet set while the constructor runs.
	 */
	@Inject
	private IAppEventHandler eventHandler;
	
	private IResourcesManager resourcesManager;
	
	/**
	 * Constructor
	 */
	@Inject
	public SpecsBO(IResourcesManager resourcesManager){
		
		this.resourcesManager = resourcesManager;
	}
  /**
   * Checks if both the specs are using the same resources.
   *
   * @param targetSpecs specifications to be checked
   * @param oldSpecs specifications to be checked
   * @return true if both specifications use the same resources. False otherwise
   */
  public boolean areUsingSameResource(IInstancesFacade targetSpecs, IInstancesFacade oldSpecs) {
    String targetResourceName = targetSpecs.getResourcesName();
    String targetResourceVersion = targetSpecs.getResourcesVersion();

    String oldResourceName = oldSpecs.getResourcesName();
    String oldResourceVersion = oldSpecs.getResourcesVersion();

    // Names must match exactly and case-sensitively. Versions match when the resources manager
    // compares them as equal. A null resources name on targetSpecs throws NullPointerException.
    if (targetResourceName.compareTo(oldResourceName) == 0
        && resourcesManager.compareVersions(targetResourceVersion, oldResourceVersion) == 0) {
      return true;
    }

    return false;
  }

  /**
   * Checks if the specified instances are using the specified resources.
   *
   * @param targetSpecs specs to be checked.
   * @param resourceName the resources name
   * @param resourceVersion the resources version
   * @return true if the specified instances are using the specified resources.
   */
  public boolean isUsingResource(IInstancesFacade targetSpecs, String resourceName,
                                 String resourceVersion) {
    String targetResourceName = targetSpecs.getResourcesName();
    String targetResourceVersion = targetSpecs.getResourcesVersion();

    if (targetResourceName.compareTo(resourceName) == 0
        && this.resourcesManager.compareVersions(targetResourceVersion, resourceVersion) == 0) {
      return true;
    }

    return false;
  }

  /**
   * Checks if the specified specifications are using the specified resources.
   *
   * @param targetSpecs specs to be checked.
   * @param resource the resource
   * @return true if the specified instances are using the specified resources.
   */
  public boolean isUsingResource(IInstancesFacade targetSpecs, UabResource resource) {
	    String targetResourceName = targetSpecs.getResourcesName();
	    String targetResourceVersion = targetSpecs.getResourcesVersion();
	    
	    String resourceName = resource.getArtifactId();
	    String resourceVersion = resource.getVersion();
	
	    // Compares the specs' resources name with the resource's artifact id.
	    if (targetResourceName.compareTo(resourceName) == 0
	        && this.resourcesManager.compareVersions(targetResourceVersion, resourceVersion) == 0){
	      return true;
	    }
	
	    return false;
	  }
  /**
   * Gets the Resources used by the specified instances.
   *
   * @param targetSpecs - the instances to get the resources for.
   * @param componentName - the component name.
   * @param componentVersion - the component version.
   * @return the resources used by the specified instances for the specified component.
   * @throws ResourcesException - If the instances are not using resources installed in the
   *           component.
   */
  public UabResource getSpecResources(IInstancesFacade targetSpecs,
                                      String componentName, String componentVersion)
      throws ResourcesException {
    UabResource specResource = null;
    List<UabResource> resourceList = resourcesManager.getComponentResources(componentName, componentVersion);
    // An empty resource list is reported separately from specs that use none of the listed
    // resources.
    if (resourceList.isEmpty()) {
      throw new ResourcesException(
          "Could not get " + componentName + " v." + componentVersion + " installed resources.");
    }
    Boolean resourcesFound = false;
    Iterator<UabResource> it = resourceList.iterator();
    
    // The first resource matching the specs' name and version is returned, and the rest are not
    // checked.
    while(!resourcesFound && it.hasNext()) {
    	UabResource curResource = it.next();
    	if(isUsingResource(targetSpecs, curResource)) {
    		specResource = curResource;
    		resourcesFound = true;
    	}
    }

    // This method never returns null; the message names the specs path to point at the specs file.
    if (specResource == null) {
      throw new ResourcesException("The specs " + targetSpecs.getSpecsPath()
                                   + " are not using a resources package installed in the component " + componentName + " v."
                                   + componentVersion + " ");
    }

    return specResource;
  }

  /**
   * Gets the Resources used by the specified instances.
   *
   * @param targetSpecs - the instances to get the resources for.
   * @param component - the component.
   * @return the resources used by the specified instances for the specified component.
   * @throws ResourcesException - If the instances are not using resources installed in the
   *           component.
   */
  public UabResource getSpecResources(IInstancesFacade targetSpecs, IPlugin component)
      throws ResourcesException {
    return getSpecResources(targetSpecs, component.getId(), component.getVersionId());
  }

  /**
   * Checks if the specified resources is a new version of the one used by the specified instances.
   *
   * @param resources - the resources to check.
   * @param spec - the instances to check.
   * @return true if the specified resources is newer version of a resources used by the specified
   *         instances.
   */
  public boolean newerResourcesVersion(UabResource resources, IInstancesFacade spec) {
    String targetResourceName = resources.getArtifactId();
    String targetResourceVersion = resources.getVersion();

    String oldResourceName = spec.getResourcesName();
    String oldResourceVersion = spec.getResourcesVersion();

    // True only if the names are equal and the first version is strictly greater; an equal version
    // returns false.
    if (targetResourceName.compareTo(oldResourceName) == 0
        && this.resourcesManager.compareVersions(targetResourceVersion, oldResourceVersion) > 0) {
      return true;
    }

    return false;
  }
  /**
   * Checks if the specified resources is a new version of the one used by the specified instances.
   *
   * @param resources - the resources to check.
   * @param spec - the instances to check.
   * @return true if the specified resources is newer version of a resources used by the specified
   *         instances.
   */
  public boolean newerResourcesVersion(ResourcePackageDTO resources, IInstancesFacade spec) {
    String targetResourceName = resources.getDescription();
    String targetResourceVersion = resources.getVersion();

    String oldResourceName = spec.getResourcesName();
    String oldResourceVersion = spec.getResourcesVersion();

    // Here the name is taken from the DTO description.
    if (targetResourceName.compareTo(oldResourceName) == 0
        && this.resourcesManager.compareVersions(targetResourceVersion, oldResourceVersion) > 0) {
      return true;
    }

    return false;
  }

  /**
   * Checks if the first specified instances is a newer version of the second instances.
   *
   * @param targetSpecs - the specification that may be a newer version.
   * @param oldSpecs - the specification to check.
   * @return true if the first specified instances is a newer version of the second instances.
   *         False otherwise.
   */
  public boolean newerResourcesVersion(IInstancesFacade targetSpecs, IInstancesFacade oldSpecs) {
    String targetResourceName = targetSpecs.getResourcesName();
    String targetResourceVersion = targetSpecs.getResourcesVersion();

    String oldResourceName = oldSpecs.getResourcesName();
    String oldResourceVersion = oldSpecs.getResourcesVersion();

    if (targetResourceName.compareTo(oldResourceName) == 0
        && this.resourcesManager.compareVersions(targetResourceVersion, oldResourceVersion) > 0) {
      return true;
    }

    return false;
  }

  /**
   * Adds a spec change.
   *
   * @return the new added ISpecChange.
   */
  public ISpecChange addSpecChange(IInstancesFacade specs, ISpecChange newChange) {
    // The change is created through the specs' project documentation. newChange is only a source
    // of field values and is not added itself.
    ISpecChange change = specs.getProjectDocumentation().newSpecChange();
    change.setComments(newChange.getComments());
    change.setDate(newChange.getDate());
    change.setHtmlLink(newChange.getHtmlLabel(), newChange.getHtmlLink());
    change.setUser(newChange.getUser());
    change.setVersion(newChange.getVersion());

    return change;
  }

  /**
   * Searches for specific instancesID returns the instance which contains that ID, if it does.
   * Otherwise, returns null;
   *
   * @param instanceID The instance ID of the instance.
   * @return The instance.
   */
  public IDeviceInstance containsInstance(String instanceID, List<IDeviceInstance> instances) {
    for (IDeviceInstance instance : instances) {

      // Each instance is keyed by the unique attribute of its own device type, so a list may mix
      // device types. An instance whose ID attribute is null throws NullPointerException.
      String currentID = instance
                             .getAttributeData(SpecConstants.getUniqueAttributeIdentifier(instance.getDeviceType()));

      if (currentID.equals(instanceID)) {
        return instance;
      }
    }

    // Also returned for an empty list; callers must check for null.
    return null;
  }

  /**
   * Saves the spec. .
   * 
   * @param spec the instances to be stored.
   * @throws CouldNotSaveSpecsException if there was a problem saving the instance. This exception 
   * wraps the internal exception that could be thrown by the IInstancesFacade.saveInstances() method.
   * @see IInstancesFacade#saveInstances()
   */
  public void saveSpecs(IInstancesFacade spec) throws CouldNotSaveSpecsException {
	try {
		// Any exception from saveInstances, checked or not, is wrapped so callers handle one type.
		spec.saveInstances();
	} catch (Exception e) {
		throw new CouldNotSaveSpecsException(e);
	}
  }

  /**
   * Remove a file that contains the spec.
   *
   * @return boolean indicating the result of the file deletion.
   */
  public boolean deleteSpecs(IInstancesFacade spec) {
    File fileToDelete = new File(spec.getSpecsPath());
    // Returns false, without throwing, when the file is missing or cannot be deleted.
    return fileToDelete.delete();
  }

  /**
   * Get a plugin specification attributes.
   * 
   * @param dtName  the device type name.
   * @param attrPath  the attribute path.
   * 
   * @return an {@code Optional} that will contain the attribute if found.
   */
  public Optional<ISpecificationAttribute> getSpecAttrModel(
      String dtName, String attrPath) {
    
    try {
      IDeviceTypeFactory deviceTypeFactory = DeviceTypeFactory.getInstance();
      IUNICOSMetaModel deviceTypeModel = deviceTypeFactory.getDeviceType(dtName);
      List<ISpecificationAttribute> specAttrs = deviceTypeModel.getSpecificationAttributes();
      for (ISpecificationAttribute specAttr : specAttrs) {
        // Paths must match exactly, and the first matching attribute is returned.
        if (attrPath.equals(specAttr.getSpecsPath())) {
          return Optional.of(specAttr);
        }
      }
    } catch (Exception e) {
      // Any failure, such as an unknown device type name, is reported as a warning and ends in an
      // empty result instead of an exception.
      eventHandler.handleWarning("Unable to determine the attribute model.", UserReportGenerator.type.DATA, e);
    }
    
    return Optional.empty();
  }
  
  /**
   * The field is not final, so the manager passed to the constructor can be replaced later.
   */
  public void setResourcesManager(IResourcesManager resourcesManager) {
	  this.resourcesManager = resourcesManager;
  }
}
