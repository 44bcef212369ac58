package research.ch.cern.unicos.core.extended.model;

/**
 * 
 * Holds configuration data about the merge process.
 *
 */
public class MergeConfig {

  /**
   * The three available merge operations
   */
  public enum MergeOp {
    UNION("Union merge"),
    INTERSECTION("Intersection merge"),
    LEFTJOIN("Left join merge (used in GAS)");

    /**
     * Display text, shared by toString and fromString, so renaming it changes which strings parse.
     */
    private final String name;

    MergeOp(final String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return this.name;
    }

    /**
     * Matches the display text ignoring case, not the constant name: "union merge" gives UNION,
     * "UNION" throws. Null or unknown text throws IllegalArgumentException.
     */
    public static MergeOp fromString(final String text) {
      if (text != null) {
        for (final MergeOp b : MergeOp.values()) {
          if (text.equalsIgnoreCase(b.name)) {
            return b;
          }
        }
      }
      throw new IllegalArgumentException("No constant with name " + text + " found");
    }
  }

  private String rules;

  private String oldSpecPath;

  private String refSpecPath;

  private String resultSpecPath;

  /**
   * Null until setOperation is called.
   */
  private MergeOp operation;

  /**
   * @return the rules
   */
  public String getRules() {
    return rules;
  }

  /**
   * @param rules
   *          the rules to set
   */
  public void setRules(final String rules) {
    this.rules = rules;
  }

  /**
   * @return the oldSpecPath
   */
  public String getOldSpecPath() {
    return oldSpecPath;
  }

  /**
   * @param oldSpec
   *          the oldSpecPath to set
   */
  public void setOldSpecPath(final String oldSpec) {
    this.oldSpecPath = oldSpec;
  }

  /**
   * @return the refSpecPath
   */
  public String getRefSpecPath() {
    return refSpecPath;
  }

  /**
   * @param refSpec
   *          the refSpecPath to set
   */
  public void setRefSpecPath(final String refSpec) {
    this.refSpecPath = refSpec;
  }

  /**
   * @return resultSpecPath
   */
  public String getOutSpecPath() {
    return resultSpecPath;
  }

  /**
   * @param resultSpecPath
   *          the resultSpecPath to set
   */
  public void setOutSpecPath(final String resultSpecPath) {
    this.resultSpecPath = resultSpecPath;
  }

  /**
   * @return operation
   */
  public MergeConfig.MergeOp getOperation() {
    return operation;
  }

  /**
   * @param operation
   *          the operation to set
   */
  public void setOperation(final MergeOp operation) {
    this.operation = operation;
  }

}
