/**
 * Assigns this namespace to the XML elements mapped by this package.
 */
@XmlSchema(namespace = "http://www.merge.generated.model.extended.core.unicos.cern.ch.research")
package research.ch.cern.unicos.core.extended.model.generated.merge;

import jakarta.xml.bind.annotation.XmlSchema;
