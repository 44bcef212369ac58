/*
 * Creates or opens specification files as a lazily created Spring service, and turns each failure
 * into a create or open exception. The component-based create looks up resources through the
 * injected helper and passes them to the resource-based create. That method hands them to
 * SpecFactory with the target path. The copy-based create copies the reference file to the new
 * path, reopens it and clears it.
 */
package research.ch.cern.unicos.core.extended.model.factory.impl;

import java.io.FileInputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

import research.ch.cern.unicos.core.extended.bo.SpecsBO;
import research.ch.cern.unicos.core.extended.exception.CouldNotCreateSpecsException;
import research.ch.cern.unicos.core.extended.exception.CouldNotOpenSpecsException;
import research.ch.cern.unicos.core.extended.exception.ResourcesException;
import research.ch.cern.unicos.core.extended.model.factory.IInstancesFacadeFactory;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.ISpecFile;
import research.ch.cern.unicos.utilities.SpecFactory;
import research.ch.cern.unicos.utilities.StreamCopier;

@Service
@Lazy
public class InstancesFacadeFactory implements IInstancesFacadeFactory {

  /** 
   * Utilities for accessing and managing various instance resources.
   */
  private SpecsBO specUtils;

  /**
   * Private constructor, this is a service.
   */
  private InstancesFacadeFactory() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ISpecFile createNewSpecs(final String path, final IInstancesFacade refSpecs, final IPlugin component)
      throws CouldNotCreateSpecsException {

    // find the resources that should be used for the new instances
    UabResource resourcesToUse;
    try {
      // Resources are chosen from the reference specs plus the component's id and version. This
      // needs specUtils to be set by setSpecUtils first.
      resourcesToUse = this.specUtils.getSpecResources(refSpecs, component.getId(), component.getVersionId());
    }
    catch (final ResourcesException e) {
      // Only the lookup is wrapped here, because the delegate call below already throws
      // CouldNotCreateSpecsException.
      throw new CouldNotCreateSpecsException(e);
    }

    // create the new instances
    return this.createNewSpecs(resourcesToUse, path);

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ISpecFile createNewSpecs(final String path, final IInstancesFacade refSpecs) throws CouldNotCreateSpecsException {

    try {
      // create the new instances
      StreamCopier.copy(new FileInputStream(refSpecs.getSpecsPath()), path);

      // The file is reopened from the copied path, so the returned object is tied to the new file
      // and not to the reference file.
      final ISpecFile newInstances = SpecFactory.getSpec(path);

      // Clearing the copy gives the empty instances this method promises, and the reference file
      // is left unchanged.
      newInstances.clear();

      return newInstances;

    }
    catch (final Exception e) {
      throw new CouldNotCreateSpecsException(e);
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ISpecFile createNewSpecs(final UabResource resourcesToUse, final String path) throws CouldNotCreateSpecsException {
    try {
      // Any exception from SpecFactory, checked or runtime, surfaces as
      // CouldNotCreateSpecsException.
      return SpecFactory.getSpec(resourcesToUse, path);
    }
    catch (final Exception e) {
      throw new CouldNotCreateSpecsException(e);
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ISpecFile openSpecs(final String path) throws CouldNotOpenSpecsException {
    try {
      return SpecFactory.getSpec(path);
    }
    catch (final Exception e) {
      throw new CouldNotOpenSpecsException(e);
    }

  }

  /**
   * The private constructor takes no arguments, so specUtils arrives only through this setter
   * injection.
   */
  @Autowired
  public void setSpecUtils(final SpecsBO specUtils) {
    this.specUtils = specUtils;
  }
}
