/*
 * Runs each merger on a reference spec and an old spec that share some instances, then checks the
 * result rows, the merged count, the log and the differences report. The result spec is created
 * from the reference, so it starts with the reference's device types and no instances. TT100 and
 * TT101 are in both specs at swapped positions. Spare 3 is only in the reference, at position 3,
 * where the old spec has PT102, and TT200 is only in the old spec. DigitalInput exists only in the
 * reference, and both specs hold a Configuration row that differs in its last value.
 */
package research.ch.cern.unicos.core.extended.bo.merge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static research.ch.cern.unicos.core.extended.HostFixture.ATTRIBUTES;
import static research.ch.cern.unicos.core.extended.HostFixture.deviceType;
import static research.ch.cern.unicos.core.extended.HostFixture.rows;
import static research.ch.cern.unicos.core.extended.HostFixture.section;
import static research.ch.cern.unicos.core.extended.HostFixture.writeSpecs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.core.extended.HostFixture;
import research.ch.cern.unicos.core.extended.HostFixture.LogCapture;
import research.ch.cern.unicos.core.extended.bo.SpecsBO;
import research.ch.cern.unicos.core.extended.bo.merge.logger.MergeDifferenceLogger;
import research.ch.cern.unicos.core.extended.model.factory.IInstancesFacadeFactory;
import research.ch.cern.unicos.utilities.ISpecFile;

/**
 * The four merge strategies, called as the host calls them on spec files.
 */
class SpecsMergerTest {

  @TempDir
  Path dir;

  private AnnotationConfigApplicationContext context;
  private IInstancesFacadeFactory factory;
  private SpecsBO specsBO;
  private ISpecFile refSpecs;
  private ISpecFile oldSpecs;
  private ISpecFile resultSpecs;

  @BeforeEach
  void openSpecs() throws Exception {
    context = HostFixture.context();
    factory = context.getBean(IInstancesFacadeFactory.class);
    specsBO = context.getBean(SpecsBO.class);
    refSpecs = factory.openSpecs(writeSpecs(dir, "ref.xml",
        deviceType("AnalogInput", "TT100;Inlet;100", "TT101;Outlet;50", "Spare 3;Spare;0"),
        deviceType("DigitalInput", "DI1;Pump on;"),
        section("extraConfiguration", "Configuration", ATTRIBUTES, "PLC_NAME;main plc;1")));
    oldSpecs = factory.openSpecs(writeSpecs(dir, "old.xml",
        "<change version=\"1.0\" date=\"2026-01-10\" user=\"ops\" comments=\"first\" htmlLabel=\"\" htmlLink=\"\"/>",
        deviceType("AnalogInput", "TT101;Outlet old;50.0", "TT100;Inlet;100", "PT102;Pressure;10",
            "TT200;Only old;1"),
        section("extraConfiguration", "Configuration", ATTRIBUTES, "PLC_NAME;main plc;2")));
    resultSpecs = factory.createNewSpecs(dir.resolve("result.xml").toString(), refSpecs);
  }

  @AfterEach
  void closeContext() {
    context.close();
  }

  /**
   * Every test sets a new difference logger before merging; returning the same typed merger lets
   * the call wrap the constructor directly.
   */
  private <T extends SpecsMerger> T withLogger(T merger) {
    merger.setMergeDifferenceLogger(new MergeDifferenceLogger());
    return merger;
  }

  /**
   * Instances are paired by alias. TT101's differing descriptions join as "Outlet||Outlet old",
   * reference first, while 50 and 50.0 count as equal and keep 50. Spare 3 takes PT102 from the
   * same position, gets the old alias and joins the other values. The five merged instances are
   * TT100, TT101, PT102, TT200 and DI1, and the old spec's change record is kept.
   */
  @Test
  void unionByAliasPairsAliasesAndSparesByPositionAndKeepsTheRest() throws Exception {
    SpecsUnionMergerAlias merger = withLogger(new SpecsUnionMergerAlias(specsBO, refSpecs, oldSpecs));

    int merged = merger.merge(resultSpecs);
    specsBO.saveSpecs(resultSpecs);

    ISpecFile saved = factory.openSpecs(resultSpecs.getSpecsPath());
    assertEquals(5, merged);
    assertEquals(List.of("TT100;Inlet;100", "TT101;Outlet||Outlet old;50", "PT102;Spare||Pressure;0||10",
        "TT200;Only old;1"), rows(saved.getDeviceType("AnalogInput")));
    assertEquals(List.of("DI1;Pump on;"), rows(saved.getDeviceType("DigitalInput")));
    assertEquals("first", saved.getProjectDocumentation().getSpecChanges().get(0).getComments());
  }

  /**
   * With the flag, Spare 3 stays as its own instance and PT102 is added separately, raising the
   * count from 5 to 6.
   */
  @Test
  void unionByAliasCanTakeTheReferenceSpareAsANewDevice() throws Exception {
    SpecsUnionMergerAlias merger = withLogger(new SpecsUnionMergerAlias(specsBO, refSpecs, oldSpecs));
    merger.setHandleLeftSpareAsNewDevice(true);

    assertEquals(6, merger.merge(resultSpecs));
    assertEquals(List.of("TT100;Inlet;100", "TT101;Outlet||Outlet old;50", "Spare 3;Spare;0",
        "PT102;Pressure;10", "TT200;Only old;1"), rows(resultSpecs.getDeviceType("AnalogInput")));
  }

  /**
   * Spare 2 and Spare 3 sit where the old spec has TT100 and TT101, which are already paired by
   * alias. The spares therefore stay unfilled, and PT1 and PT4 are appended in their old order.
   */
  @Test
  void unionByAliasTakesNoAliasPairedInstanceAsASpare() throws Exception {
    ISpecFile ref = factory.openSpecs(writeSpecs(dir, "ref2.xml",
        deviceType("AnalogInput", "TT100;Inlet;1", "Spare 2;Spare;0", "Spare 3;Spare;0", "TT101;Outlet;2")));
    ISpecFile old = factory.openSpecs(writeSpecs(dir, "old2.xml",
        deviceType("AnalogInput", "PT1;Pressure;5", "TT100;Inlet;1", "TT101;Outlet;2", "PT4;Level;6")));
    ISpecFile result = factory.createNewSpecs(dir.resolve("result2.xml").toString(), ref);

    withLogger(new SpecsUnionMergerAlias(specsBO, ref, old)).merge(result);

    assertEquals(List.of("TT100;Inlet;1", "Spare 2;Spare;0", "Spare 3;Spare;0", "TT101;Outlet;2",
        "PT1;Pressure;5", "PT4;Level;6"), rows(result.getDeviceType("AnalogInput")));
  }

  /**
   * Instances are paired by index. Reference TT100 at position 1 meets old TT101, takes the old
   * alias and joins every differing value, here 100 and 50.0 as well.
   */
  @Test
  void unionByPositionPairsByIndexUnderTheOldAlias() throws Exception {
    SpecsUnionMergerId merger = withLogger(new SpecsUnionMergerId(specsBO, refSpecs, oldSpecs));

    assertEquals(5, merger.merge(resultSpecs));
    assertEquals(List.of("TT101;Inlet||Outlet old;100||50.0", "TT100;Outlet||Inlet;50||100",
        "PT102;Spare||Pressure;0||10", "TT200;Only old;1"), rows(resultSpecs.getDeviceType("AnalogInput")));
  }

  /**
   * Only TT100 and TT101 are in both specs, so 2 are merged. TT200, Spare 3 and DI1 are each
   * logged as ignored, and the DigitalInput type stays empty.
   */
  @Test
  void intersectionKeepsOnlyInstancesOfBothAndLogsTheOthersAsIgnored() throws Exception {
    SpecsIntersectMerger merger = withLogger(new SpecsIntersectMerger(specsBO, refSpecs, oldSpecs));

    try (LogCapture log = new LogCapture()) {
      assertEquals(2, merger.merge(resultSpecs));
      assertTrue(log.messages.stream().anyMatch(m -> m.contains("'TT200' (of type 'AnalogInput') was ignored")));
      assertTrue(log.messages.stream().anyMatch(m -> m.contains("'Spare 3' (of type 'AnalogInput') was ignored")));
      assertTrue(log.messages.stream().anyMatch(m -> m.contains("'DI1' (of type 'DigitalInput') was ignored")));
    }
    assertEquals(List.of("TT100;Inlet;100", "TT101;Outlet||Outlet old;50"),
        rows(resultSpecs.getDeviceType("AnalogInput")));
    assertEquals(List.of(), rows(resultSpecs.getDeviceType("DigitalInput")));
  }

  /**
   * Every reference instance is kept and Spare 3 stays unpaired, which gives 4 with DI1. The
   * instance PT102, found only in the old spec, is logged as ignored, and TT200 does not appear.
   */
  @Test
  void leftJoinKeepsTheReferenceSideAndDropsOldOnlyInstances() throws Exception {
    SpecsLeftJoinMerger merger = withLogger(new SpecsLeftJoinMerger(specsBO, refSpecs, oldSpecs));

    try (LogCapture log = new LogCapture()) {
      assertEquals(4, merger.merge(resultSpecs));
      assertTrue(log.messages.stream().anyMatch(m -> m.contains("'PT102' (of type 'AnalogInput') was ignored")));
    }
    assertEquals(List.of("TT100;Inlet;100", "TT101;Outlet||Outlet old;50", "Spare 3;Spare;0"),
        rows(resultSpecs.getDeviceType("AnalogInput")));
    assertEquals(List.of("DI1;Pump on;"), rows(resultSpecs.getDeviceType("DigitalInput")));
  }

  @Test
  void extraConfigurationIsMergedWhenAsked() throws Exception {
    SpecsUnionMergerAlias merger = withLogger(new SpecsUnionMergerAlias(specsBO, refSpecs, oldSpecs));
    merger.setProcessExtraConfiguration(true);

    // The Configuration row is paired like an instance, adding one to the count of 5 and joining
    // the values 1 and 2.
    assertEquals(6, merger.merge(resultSpecs));
    assertEquals(List.of("PLC_NAME;main plc;1||2"), rows(resultSpecs.getExtraConfiguration("Configuration")));
  }

  @Test
  void differencesAreSavedAsRowsReplacingOrAppending() throws Exception {
    SpecsUnionMergerAlias merger = withLogger(new SpecsUnionMergerAlias(specsBO, refSpecs, oldSpecs));
    merger.merge(resultSpecs);
    String report = dir.resolve("differences.csv").toString();

    // The first two saves write the header and the rows, and the second leaves the file as one
    // save would. The third save, with true, appends the rows without a second header.
    merger.getMergeDifferenceLogger().saveTo(report, "Reference", "Old");
    merger.getMergeDifferenceLogger().saveTo(report, "Reference", "Old");
    merger.getMergeDifferenceLogger().saveTo(report, "Reference", "Old", true);

    // The seven differences are two index changes at 1-based positions, description and value
    // changes, the spare's rename recorded under SPARE_RENAME with both names, and TT200 existing
    // in only one spec.
    List<String> rows = List.of(
        "AnalogInput;TT100;Index;1;2",
        "AnalogInput;TT101;DeviceDocumentation:Description;Outlet;Outlet old",
        "AnalogInput;TT101;Index;2;1",
        "AnalogInput;SPARE_RENAME;DeviceIdentification:Name;Spare 3;PT102",
        "AnalogInput;PT102;DeviceDocumentation:Description;Spare;Pressure",
        "AnalogInput;PT102;FEDeviceParameters:Range Max;0;10",
        "AnalogInput;TT200;This instance exists in only one of the specs;removed;added");
    List<String> expected = new ArrayList<>();
    expected.add("Device Type;Device Name;Specification attribute;Reference;Old;");
    expected.addAll(rows);
    expected.addAll(rows);
    assertEquals(7, merger.getMergeDifferenceLogger().getDifferenceCount());
    assertEquals(expected, Files.readAllLines(Path.of(report)));
  }

  @Test
  void indexDifferencesAreLeftOutWhenTheIndexCheckIsOff() throws Exception {
    SpecsUnionMergerAlias merger = withLogger(new SpecsUnionMergerAlias(specsBO, refSpecs, oldSpecs));
    // With the index check off, the two Index rows for TT100 and TT101 are not logged, leaving 5
    // of the 7 differences.
    merger.getMergeDifferenceLogger().setVerifyIndex(false);

    merger.merge(resultSpecs);

    assertEquals(5, merger.getMergeDifferenceLogger().getDifferenceCount());
  }
}
