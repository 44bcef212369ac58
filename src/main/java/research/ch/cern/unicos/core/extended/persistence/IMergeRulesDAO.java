package research.ch.cern.unicos.core.extended.persistence;

import research.ch.cern.unicos.core.extended.model.generated.merge.MergeRulesDTO;

/**
 * Import or Export data or devices. Interface corresponding to the dao to load the merge rules
 * configuration.
 * 
 */
public interface IMergeRulesDAO {

  /**
   * Get the merge rules from the file 'path'.
   * 
   * @param path
   *          the path of the file to parse for the merge rules
   * @return the merge rules
   * @throws UABDAOException
   *           when something is wrong related to the record database
   */
  public MergeRulesDTO getMergeRules(String path) throws UABDAOException;

}
