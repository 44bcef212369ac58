/*
 * Runs one merge of two spec files from the command line. The operation and file paths are read
 * into a MergeConfig. A Spring context is built over the library package, with a resources manager
 * and technical parameters registered ahead of the scan, and SpecsBO and the spec factory are
 * taken from it. The reference and old specs are opened, an empty result spec shaped like the
 * reference is created, and the chosen merger fills it using rules loaded from the rules file. The
 * result is saved before the optional differences report is written and the counts are printed.
 */
package example;

import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.core.extended.bo.SpecsBO;
import research.ch.cern.unicos.core.extended.bo.merge.SpecsIntersectMerger;
import research.ch.cern.unicos.core.extended.bo.merge.SpecsLeftJoinMerger;
import research.ch.cern.unicos.core.extended.bo.merge.SpecsMerger;
import research.ch.cern.unicos.core.extended.bo.merge.SpecsUnionMergerAlias;
import research.ch.cern.unicos.core.extended.bo.merge.logger.MergeDifferenceLogger;
import research.ch.cern.unicos.core.extended.model.MergeConfig;
import research.ch.cern.unicos.core.extended.model.factory.IInstancesFacadeFactory;
import research.ch.cern.unicos.core.extended.persistence.IMergeRulesDAO;
import research.ch.cern.unicos.parametershandling.ITechnicalParameters;
import research.ch.cern.unicos.parametershandling.TechnicalParameters;
import research.ch.cern.unicos.resources.IResourcesManager;
import research.ch.cern.unicos.resources.ResourcesManager;
import research.ch.cern.unicos.utilities.ISpecFile;

/**
 * Merges two spec files the way the host does, on the stand-in host services of stubs/.
 * Arguments: operation ("Union merge", "Intersection merge" or "Left join merge (used in GAS)"),
 * reference spec, old spec, result spec, rules file, and optionally a differences file.
 */
public final class MergeExample {

  private MergeExample() {
  }

  public static void main(String[] args) throws Exception {
    // Five arguments are required and a sixth, the differences file, is optional; a shorter call
    // exits with status 2 before any file is opened.
    if (args.length < 5) {
      System.err.println("Arguments: <operation> <reference spec> <old spec> <result spec> <rules>"
          + " [<differences file>]");
      System.exit(2);
    }
    MergeConfig config = new MergeConfig();
    config.setOperation(MergeConfig.MergeOp.fromString(args[0]));
    config.setRefSpecPath(args[1]);
    config.setOldSpecPath(args[2]);
    config.setOutSpecPath(args[3]);
    config.setRules(args[4]);

    // Beans are registered before scan and refresh so that scanned components needing
    // IResourcesManager or ITechnicalParameters can be wired. Try-with-resources closes the
    // context after the merge. The resources manager gets an empty map, so no plugin has installed
    // resources here.
    try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
      context.registerBean(IResourcesManager.class, () -> new ResourcesManager(Map.of()));
      context.registerBean(ITechnicalParameters.class, TechnicalParameters::new);
      context.scan("research.ch.cern.unicos.core.extended");
      context.refresh();
      SpecsBO specsBO = context.getBean(SpecsBO.class);
      IInstancesFacadeFactory factory = context.getBean(IInstancesFacadeFactory.class);

      ISpecFile refSpecs = factory.openSpecs(config.getRefSpecPath());
      ISpecFile oldSpecs = factory.openSpecs(config.getOldSpecPath());
      ISpecFile resultSpecs = factory.createNewSpecs(config.getOutSpecPath(), refSpecs);
      SpecsMerger merger;
      // Any operation other than intersection or left join, union included, falls to the union
      // merger that pairs instances by alias.
      switch (config.getOperation()) {
        case INTERSECTION:
          merger = new SpecsIntersectMerger(specsBO, refSpecs, oldSpecs);
          break;
        case LEFTJOIN:
          merger = new SpecsLeftJoinMerger(specsBO, refSpecs, oldSpecs);
          break;
        default:
          merger = new SpecsUnionMergerAlias(specsBO, refSpecs, oldSpecs);
      }
      merger.setMergeRules(context.getBean(IMergeRulesDAO.class).getMergeRules(config.getRules()));
      merger.setMergeDifferenceLogger(new MergeDifferenceLogger());
      // The extra configuration section named "Configuration" is merged only when the reference
      // spec has one.
      merger.setProcessExtraConfiguration(refSpecs.getExtraConfiguration("Configuration") != null);

      int merged = merger.merge(resultSpecs);
      // merge only fills the in-memory result spec, and saveSpecs writes it to the result path.
      specsBO.saveSpecs(resultSpecs);
      if (args.length > 5) {
        merger.getMergeDifferenceLogger().saveTo(args[5], "Reference", "Old");
      }
      System.out.println(merged + " instances merged, "
          + merger.getMergeDifferenceLogger().getDifferenceCount() + " differences found");
    }
  }
}
