/*
 * Checks that MergeOp.fromString accepts an operation's display text, as toString gives it, in any
 * case.
 */
package research.ch.cern.unicos.core.extended.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import research.ch.cern.unicos.core.extended.model.MergeConfig.MergeOp;

class MergeConfigTest {

  @Test
  void theOperationIsReadFromItsDisplayTextIgnoringCase() {
    assertEquals(MergeOp.UNION, MergeOp.fromString("union merge"));
    assertEquals(MergeOp.LEFTJOIN, MergeOp.fromString(MergeOp.LEFTJOIN.toString()));
    // UNION is rejected: ignoring case does not make the constant's name acceptable in place of
    // its display text.
    assertThrows(IllegalArgumentException.class, () -> MergeOp.fromString("UNION"));
  }
}
