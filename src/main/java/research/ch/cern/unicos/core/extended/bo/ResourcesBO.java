package research.ch.cern.unicos.core.extended.bo;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

import research.ch.cern.unicos.core.extended.exception.ResourcesException;
import research.ch.cern.unicos.core.extended.model.generated.merge.ResourcePackageDTO;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.resources.IResourcesManager;
import research.ch.cern.unicos.updates.registry.UabResource;

/**
 * Business Object for Resources Related operations.
 *
 */


@Service
@Lazy
public class ResourcesBO {
	
	private final IResourcesManager resourcesManager;
	
	/**
	 * Constructor
	 */
	@Inject
	public ResourcesBO(IResourcesManager resourcesManager){
		
		this.resourcesManager = resourcesManager;
	}
	/**
	 * Checks if the specified resources package matches the specified installed resource.
	 *
	 * @param resourcePackage - the resources to check.
	 * @param resource the component installed resource.
	 * @return true if name and version of both are the same.
	 */
    public boolean isSameResource(ResourcePackageDTO resourcePackage, UabResource resource) { 
    
	    String targetResourceName = resourcePackage.getDescription();
	    String targetResourceVersion = resourcePackage.getVersion();
	    
	    String resourceName = resource.getArtifactId();
	    String resourceVersion = resource.getVersion();
	
	    // Names must match exactly and case-sensitively. Versions are compared by the resources
	    // manager, not as strings, so differently written equal versions match. A null description
	    // throws NullPointerException.
	    if (targetResourceName.compareTo(resourceName) == 0
	        && this.resourcesManager.compareVersions(targetResourceVersion, resourceVersion) == 0){
	      return true;
	    }
	
	    return false;
	  }
	/**
	 * Gets the installed resource of the component matching the specified resources package.
	 *
	 * @param resourcePackage - the resources package to look for.
	 * @param component - the component to get the resources for.
	 * @return the matching resource installed in the specified component.
	 * @throws ResourcesException - If resources cannot be get.
	 */
	public UabResource getPluginResources(ResourcePackageDTO resourcePackage, IPlugin component) throws ResourcesException {
		String componentName = component.getId();
		String componentVersion = component.getVersionId();
		
		UabResource compResource = null;
	    List<UabResource> resourceList = resourcesManager.getComponentResources(componentName, componentVersion);
	    // An empty resource list is an error, not a "not found" result.
	    if (resourceList.isEmpty()) {
	      throw new ResourcesException(
	          "Could not get " + componentName + " v." + componentVersion + " installed resources.");
	    }
	    Boolean resourcesFound = false;
	    Iterator<UabResource> it = resourceList.iterator();
	    
	    // The first matching resource wins, and the rest of the list is not checked.
	    while(!resourcesFound && it.hasNext()) {
	    	UabResource curResource = it.next();
	    	if(isSameResource(resourcePackage, curResource)) {
	    		compResource = curResource;
	    		resourcesFound = true;
	    	}
	    }

	    // This method never returns null; a missing match always throws.
	    if (compResource == null) {
	      throw new ResourcesException("The resource '" + resourcePackage.getDescription() + "' (v."
	                                   + resourcePackage.getVersion() + ")" + " is not installed in the component " + componentName + " v."
	                                   + componentVersion + " ");
	    }

	    return compResource;
	  }
	/**
	 * Gets the resources installed in the specified plugin.
	 *
	 * @param plugin - the plugin to get the resources for.
	 * @return the resources of the specified component.
	 */
	public List<UabResource> getPluginResources(IPlugin plugin) {
	  
	  return resourcesManager.getComponentResources(plugin.getId(), plugin.getVersionId());
	  
	}
	/**
	 * Gets the Resources used by the specified resources package name and version.
	 *
	 * @param resourcePckgName - the resources package name.
	 * @param resourcePckgVersion - the resources package version.
	 * @param component - the component to get the resources for.
	 * @return the matching resource installed in the specified component.
	 * @throws ResourcesException - If resources cannot be get.
	 */
	public UabResource getPluginResources(String resourcePckgName, String resourcePckgVersion, IPlugin component) throws ResourcesException {
	  
	  // The package name goes into the DTO description, because isSameResource compares that
	  // against the artifact id.
	  ResourcePackageDTO resourcePackage = new ResourcePackageDTO();
	  resourcePackage.setDescription(resourcePckgName);
	  resourcePackage.setVersion(resourcePckgVersion);
	  
	  return getPluginResources(resourcePackage, component);
	}


}
