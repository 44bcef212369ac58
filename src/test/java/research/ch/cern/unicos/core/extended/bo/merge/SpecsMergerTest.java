package research.ch.cern.unicos.core.extended.bo.merge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static research.ch.cern.unicos.core.extended.HostFixture.deviceType;
import static research.ch.cern.unicos.core.extended.HostFixture.rows;
import static research.ch.cern.unicos.core.extended.HostFixture.writeSpecs;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.core.extended.HostFixture;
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
        deviceType("DigitalInput", "DI1;Pump on;")));
    oldSpecs = factory.openSpecs(writeSpecs(dir, "old.xml",
        "<change version=\"1.0\" date=\"2026-01-10\" user=\"ops\" comments=\"first\" htmlLabel=\"\" htmlLink=\"\"/>",
        deviceType("AnalogInput", "TT101;Outlet old;50.0", "TT100;Inlet;100", "PT102;Pressure;10",
            "TT200;Only old;1")));
    resultSpecs = factory.createNewSpecs(dir.resolve("result.xml").toString(), refSpecs);
  }

  @AfterEach
  void closeContext() {
    context.close();
  }

  private <T extends SpecsMerger> T withLogger(T merger) {
    merger.setMergeDifferenceLogger(new MergeDifferenceLogger());
    return merger;
  }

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

  @Test
  void unionByAliasCanTakeTheReferenceSpareAsANewDevice() throws Exception {
    SpecsUnionMergerAlias merger = withLogger(new SpecsUnionMergerAlias(specsBO, refSpecs, oldSpecs));
    merger.setHandleLeftSpareAsNewDevice(true);

    assertEquals(6, merger.merge(resultSpecs));
    assertEquals(List.of("TT100;Inlet;100", "TT101;Outlet||Outlet old;50", "Spare 3;Spare;0",
        "PT102;Pressure;10", "TT200;Only old;1"), rows(resultSpecs.getDeviceType("AnalogInput")));
  }
}
