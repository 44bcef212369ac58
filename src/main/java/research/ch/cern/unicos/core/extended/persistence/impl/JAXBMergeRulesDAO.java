/*
 * Loads merge rules from an XML file path: getMergeRules opens the file, reads it through a StAX
 * stream reader with external entity resolution turned off, and unmarshals the root into a
 * MergeRulesDTO. Any JAXB, stream or file error is wrapped in a UABDAOException.
 */
package research.ch.cern.unicos.core.extended.persistence.impl;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;

import java.io.FileReader;
import java.io.IOException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.springframework.stereotype.Service;

import research.ch.cern.unicos.core.extended.model.generated.merge.MergeRulesDTO;
import research.ch.cern.unicos.core.extended.persistence.IMergeRulesDAO;
import research.ch.cern.unicos.core.extended.persistence.UABDAOException;

/**
 * The implementation of the interface {@link IMergeRulesDAO} to load the merge rules configuration
 * from an XML file.
 * 
 */
@Service
public class JAXBMergeRulesDAO extends AJAXBBaseDAO implements IMergeRulesDAO {

  @Override
  protected JAXBContext getContext() throws JAXBException {

    // The JAXB context is created only on the first call, bound to MergeRulesDTO, and the same
    // instance is returned on later calls.
    if (context == null) {
      context = JAXBContext.newInstance(MergeRulesDTO.class);
    }
    return context;
  }

  @Override
  public MergeRulesDTO getMergeRules(String path) throws UABDAOException {

    MergeRulesDTO mergeDTO = null;
    XMLInputFactory factory = XMLInputFactory.newInstance();
    // do not resolve external entities of the parsed file
    factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    try (FileReader reader = new FileReader(path)) {
      XMLStreamReader xmlStream = factory.createXMLStreamReader(reader);
      // Unmarshalling with the declared type reads the root element as MergeRulesDTO whatever its
      // element name, and getValue unwraps it.
      JAXBElement<MergeRulesDTO> mergeJAXB = getUnmarshaller().unmarshal(xmlStream, MergeRulesDTO.class);
      mergeDTO = mergeJAXB.getValue();
      xmlStream.close();
    } catch (JAXBException | XMLStreamException | IOException e) {
      // The original cause is kept inside the wrapper, and try-with-resources closes the file
      // reader.
      throw new UABDAOException(e);
    }

    return mergeDTO;
  }

}
