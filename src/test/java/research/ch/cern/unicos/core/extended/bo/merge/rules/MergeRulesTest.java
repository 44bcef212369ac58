/*
 * Runs the spec merge end to end. Each test gets a fresh Spring context from HostFixture and a
 * fresh temporary folder. The merge helper writes a reference and an old specification, each with
 * one device type T, builds a result specification from the reference, and runs a
 * SpecsUnionMergerAlias with an optional rules file and optional empty-value skipping. It then
 * reads back the rows, where values are joined by ';' and a conflict shows as 'ref||old'.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static research.ch.cern.unicos.core.extended.HostFixture.deviceType;
import static research.ch.cern.unicos.core.extended.HostFixture.rows;
import static research.ch.cern.unicos.core.extended.HostFixture.section;
import static research.ch.cern.unicos.core.extended.HostFixture.writeSpecs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.core.extended.HostFixture;
import research.ch.cern.unicos.core.extended.bo.SpecsBO;
import research.ch.cern.unicos.core.extended.bo.merge.SpecsMerger;
import research.ch.cern.unicos.core.extended.bo.merge.SpecsUnionMergerAlias;
import research.ch.cern.unicos.core.extended.bo.merge.logger.MergeDifferenceLogger;
import research.ch.cern.unicos.core.extended.model.factory.IInstancesFacadeFactory;
import research.ch.cern.unicos.core.extended.persistence.IMergeRulesDAO;
import research.ch.cern.unicos.core.extended.persistence.UABDAOException;
import research.ch.cern.unicos.utilities.ISpecFile;

/**
 * Merge rules read from a rules file and applied per attribute, and how values are compared
 * where no rule applies.
 */
class MergeRulesTest {

  @TempDir
  Path dir;

  private AnnotationConfigApplicationContext context;

  @BeforeEach
  void startContext() {
    context = HostFixture.context();
  }

  @AfterEach
  void closeContext() {
    context.close();
  }

  /**
   * Merges one device type "T" of the given attributes by alias, with the rules file if given.
   */
  private List<String> merge(String attributes, String rulesFile, boolean skipEmptyValues,
                             List<String> refRows, List<String> oldRows) throws Exception {
    IInstancesFacadeFactory factory = context.getBean(IInstancesFacadeFactory.class);
    ISpecFile refSpecs = factory.openSpecs(writeSpecs(dir, "ref.xml",
        section("deviceType", "T", attributes, refRows.toArray(new String[0]))));
    ISpecFile oldSpecs = factory.openSpecs(writeSpecs(dir, "old.xml",
        section("deviceType", "T", attributes, oldRows.toArray(new String[0]))));
    ISpecFile resultSpecs = factory.createNewSpecs(dir.resolve("result.xml").toString(), refSpecs);
    SpecsMerger merger = new SpecsUnionMergerAlias(context.getBean(SpecsBO.class), refSpecs, oldSpecs);
    if (rulesFile != null) {
      merger.setMergeRules(context.getBean(IMergeRulesDAO.class).getMergeRules(rulesFile));
    }
    merger.setMergeDifferenceLogger(new MergeDifferenceLogger());
    merger.setSkipEmptyValues(skipEmptyValues);
    merger.merge(resultSpecs);
    return rows(resultSpecs.getDeviceType("T"));
  }

  @Test
  void rulesFromTheFileAreAppliedPerAttribute() throws Exception {
    Path rules = dir.resolve("rules.xml");
    Files.writeString(rules, "<MergeRulesDTO version=\"1\">"
        + "<resourcepackage description=\"CPC\" version=\"1.8.0\"/>"
        + "<devicetype><name>T</name><data><row>"
        + "<col name=\"P.Plc\">{PLC}</col>"
        + "<col name=\"P.Scada\">{scada}</col>"
        + "<col name=\"P.IfEmpty\">IF(EMPTY({PLC});{SCADA};{PLC})</col>"
        + "<col name=\"P.IfEqual\">IF(EQUAL({SCADA},{ON});{PLC};{SCADA})</col>"
        + "<col name=\"P.Unknown\">{FOO}</col>"
        + "</row></data></devicetype></MergeRulesDTO>");

    // Rule columns name attributes with '.' where the spec uses ':'. For X1, {PLC} takes the
    // reference r and lowercase {scada} the old o. EMPTY of the empty reference picks o, the old
    // value ON makes EQUAL pick r, and the unknown {FOO} leaves the conflict r||o. For X2, the
    // reference is not empty and OFF keeps the old side.
    List<String> merged = merge("Name,P:Plc,P:Scada,P:IfEmpty,P:IfEqual,P:Unknown", rules.toString(),
        false, List.of("X1;r;r;;r;r", "X2;r;r;r;r;r"), List.of("X1;o;o;o;ON;o", "X2;o;o;o;OFF;r"));

    assertEquals(List.of("X1;r;o;o;r;r||o", "X2;r;o;r;OFF;r"), merged);
  }

  @Test
  void aRulesFileThatCannotBeReadIsADaoError() {
    IMergeRulesDAO dao = context.getBean(IMergeRulesDAO.class);

    assertThrows(UABDAOException.class, () -> dao.getMergeRules(dir.resolve("missing.xml").toString()));
  }

  @Test
  void readingARulesFileLeavesNoFileOpen() throws Exception {
    IMergeRulesDAO dao = context.getBean(IMergeRulesDAO.class);
    Path rules = Files.writeString(dir.resolve("rules.xml"), "<MergeRulesDTO version=\"1\"/>");
    // The mismatched end tag makes this file unparseable, so reading it must fail and still close
    // what it opened.
    Path broken = Files.writeString(dir.resolve("broken.xml"), "<MergeRulesDTO></x><a/>");
    dao.getMergeRules(rules.toString());
    assertThrows(UABDAOException.class, () -> dao.getMergeRules(broken.toString()));
    // The baseline is taken only after one good read and one failing read, so anything opened once
    // and kept is already counted and only a per-read leak changes the second count.
    long openFiles = openFiles();

    dao.getMergeRules(rules.toString());
    assertThrows(UABDAOException.class, () -> dao.getMergeRules(broken.toString()));

    assertEquals(openFiles, openFiles());
  }

  private static long openFiles() throws Exception {
    // Counts this process's open descriptors through Linux's /proc. The listing's own descriptor
    // is counted alike both times and is closed by try-with-resources.
    try (Stream<Path> descriptors = Files.list(Path.of("/proc/self/fd"))) {
      return descriptors.count();
    }
  }

  @Test
  void valuesWithoutARuleAreComparedByTheirPrimitiveType() throws Exception {
    // F=FLOAT32 declares a primitive type and N has none. These pairs count as equal and keep the
    // reference text: 1/1.0, TRUE/true, 3/3.7, 5/5.00, a/'a ' and yes/no. The pairs 2/3, 3.0/3,
    // x/y and b/c conflict.
    List<String> merged = merge("Name,F=FLOAT32,B=BOOLEAN,W=WORD,S=STRING,N", null, false,
        List.of("P1;1;TRUE;3;5;a", "P2;2;yes;3.0;x;b"), List.of("P1;1.0;true;3.7;5.00;a ", "P2;3;no;3;y;c"));

    assertEquals(List.of("P1;1;TRUE;3;5;a", "P2;2||3;yes;3.0||3;x||y;b||c"), merged);
  }

  @Test
  void emptyValuesGiveWayToTheOtherSideWhenSkipped() throws Exception {
    List<String> refRows = List.of("E1;;v");
    List<String> oldRows = List.of("E1;w;");

    // Without skipping, an empty value against a filled one is a conflict that keeps the empty
    // side in place. With skipping, the filled value wins on either side.
    assertEquals(List.of("E1;||w;v||"), merge("Name,A,B", null, false, refRows, oldRows));
    assertEquals(List.of("E1;w;v"), merge("Name,A,B", null, true, refRows, oldRows));
  }
}
