/*
 * Exercises SpecsBO and the spec factory on a spec file written into a temporary folder before
 * each test, holding one change record and an AnalogInput device type with two instances. Each
 * test gets a new Spring context, closed afterwards, so no state passes between tests. The tests
 * cover creating a spec shaped like a reference, saving, deleting, opens and saves that fail,
 * adding a change record, finding an instance by alias and looking up an attribute model.
 */
package research.ch.cern.unicos.core.extended.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static research.ch.cern.unicos.core.extended.HostFixture.deviceType;
import static research.ch.cern.unicos.core.extended.HostFixture.rows;
import static research.ch.cern.unicos.core.extended.HostFixture.writeSpecs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.core.extended.HostFixture;
import research.ch.cern.unicos.core.extended.HostFixture.LogCapture;
import research.ch.cern.unicos.core.extended.exception.CouldNotOpenSpecsException;
import research.ch.cern.unicos.core.extended.exception.CouldNotSaveSpecsException;
import research.ch.cern.unicos.core.extended.model.factory.IInstancesFacadeFactory;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.ISpecChange;
import research.ch.cern.unicos.utilities.ISpecFile;
import research.ch.cern.unicos.utilities.ISpecificationAttribute;
import research.ch.cern.unicos.utilities.SpecChange;

/**
 * Spec files opened, created, saved and deleted, and the records of a spec.
 */
class SpecsBOTest {

  @TempDir
  Path dir;

  private AnnotationConfigApplicationContext context;
  private IInstancesFacadeFactory factory;
  private SpecsBO specsBO;
  private ISpecFile specs;

  @BeforeEach
  void openSpecs() throws Exception {
    context = HostFixture.context();
    factory = context.getBean(IInstancesFacadeFactory.class);
    specsBO = context.getBean(SpecsBO.class);
    specs = factory.openSpecs(writeSpecs(dir, "specs.xml",
        "<change version=\"1.0\" date=\"2026-01-10\" user=\"ops\" comments=\"first\" htmlLabel=\"\" htmlLink=\"\"/>",
        deviceType("AnalogInput", "TT100;Inlet;100", "TT101;Outlet;50")));
  }

  @AfterEach
  void closeContext() {
    context.close();
  }

  @Test
  void aSpecShapedLikeTheReferenceIsCreatedSavedAndDeleted() throws Exception {
    ISpecFile created = factory.createNewSpecs(dir.resolve("new.xml").toString(), specs);
    specsBO.saveSpecs(created);

    ISpecFile saved = factory.openSpecs(created.getSpecsPath());
    // The created spec copies the reference's device type and its three attributes but none of its
    // instances or change records, and the reference itself keeps both rows.
    assertEquals(List.of(), rows(saved.getDeviceType("AnalogInput")));
    assertEquals(3, saved.getDeviceType("AnalogInput").getSpecificationAttributes().size());
    assertEquals(List.of(), saved.getProjectDocumentation().getSpecChanges());
    assertEquals(List.of("TT100;Inlet;100", "TT101;Outlet;50"), rows(specs.getDeviceType("AnalogInput")));

    // Deleting returns true only while the file exists, so a second call on the same spec returns
    // false.
    assertTrue(specsBO.deleteSpecs(saved));
    assertFalse(Files.exists(Path.of(saved.getSpecsPath())));
    assertFalse(specsBO.deleteSpecs(saved));
  }

  @Test
  void aMissingOrBrokenSpecCannotBeOpened() throws Exception {
    // An unclosed root element makes the file unparsable, which gives the same exception as a
    // missing file.
    Path broken = Files.writeString(dir.resolve("broken.xml"), "<specs>");

    assertThrows(CouldNotOpenSpecsException.class, () -> factory.openSpecs(dir.resolve("missing.xml").toString()));
    assertThrows(CouldNotOpenSpecsException.class, () -> factory.openSpecs(broken.toString()));
  }

  @Test
  void aFailingSaveIsReportedAsCouldNotSave() throws Exception {
    Path folder = Files.createDirectory(dir.resolve("folder"));
    // createNewSpecs writes the file at once, so the file is deleted first to let the now empty
    // folder be removed. The later save then has no folder to write into.
    ISpecFile created = factory.createNewSpecs(folder.resolve("new.xml").toString(), specs);
    Files.delete(folder.resolve("new.xml"));
    Files.delete(folder);

    assertThrows(CouldNotSaveSpecsException.class, () -> specsBO.saveSpecs(created));
  }

  @Test
  void aSpecChangeIsAddedToTheHistoryAndSaved() throws Exception {
    ISpecChange change = new SpecChange();
    change.setVersion("1.1");
    change.setDate("2026-12-17");
    change.setUser("dev");
    change.setComments("merged");
    // setHtmlLink takes the label and the link together, and the saved record returns them through
    // getHtmlLabel and getHtmlLink.
    change.setHtmlLink("notes", "http://localhost/notes");

    specsBO.addSpecChange(specs, change);
    specsBO.saveSpecs(specs);

    List<ISpecChange> changes =
        factory.openSpecs(specs.getSpecsPath()).getProjectDocumentation().getSpecChanges();
    // The new record is appended after the one already in the file, so it is read back second.
    assertEquals(2, changes.size());
    ISpecChange saved = changes.get(1);
    assertEquals(List.of("1.1", "2026-12-17", "dev", "merged", "notes", "http://localhost/notes"),
        List.of(saved.getVersion(), saved.getDate(), saved.getUser(), saved.getComments(),
            saved.getHtmlLabel(), saved.getHtmlLink()));
  }

  @Test
  void anInstanceIsFoundByItsAlias() {
    List<IDeviceInstance> instances = specs.getDeviceType("AnalogInput").getAllDeviceTypeInstances();

    // The alias is matched against each instance's name. assertSame shows that the matching
    // instance itself is returned, and an unknown alias gives null.
    assertSame(instances.get(1), specsBO.containsInstance("TT101", instances));
    assertNull(specsBO.containsInstance("TT999", instances));
  }

  @Test
  void theAttributeModelOfAKnownDeviceTypeIsFoundAndAnUnknownOneIsAWarning() {
    Optional<ISpecificationAttribute> model =
        specsBO.getSpecAttrModel("AnalogInput", "FEDeviceParameters:Range Max");
    assertEquals("FLOAT32", model.get().getPrimitiveType());

    // Try-with-resources closes the capture, so its handler leaves the shared logger before the
    // next test. The unknown type yields an empty Optional and exactly one warning.
    try (LogCapture log = new LogCapture()) {
      assertEquals(Optional.empty(), specsBO.getSpecAttrModel("NoSuchType", "DeviceIdentification:Name"));
      assertEquals(List.of("[DATA] Unable to determine the attribute model."), log.messages);
    }
  }
}
