package research.ch.cern.unicos.core.extended.persistence.impl;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

/**
 * Base of the DAOs that read XML files through JAXB. Each subclass builds the context of its own
 * classes.
 * 
 */
public abstract class AJAXBBaseDAO {

  /**
   * The JAXB context, built by the subclass on first use.
   */
  protected JAXBContext context;

  /**
   * @return the JAXB context of the subclass's classes
   * @throws JAXBException if the context cannot be built
   */
  protected abstract JAXBContext getContext() throws JAXBException;

  /**
   * @return a new unmarshaller of the context
   * @throws JAXBException if the unmarshaller cannot be created
   */
  protected Unmarshaller getUnmarshaller() throws JAXBException {
    return getContext().createUnmarshaller();
  }

}
