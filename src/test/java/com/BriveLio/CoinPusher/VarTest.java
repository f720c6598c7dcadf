/*
 * Pins Var.IsValid: null, empty and one exact run of X fail, while the id constant and a run one X
 * shorter pass.
 */
package com.BriveLio.CoinPusher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VarTest {
    @Test
    public void isValidRejectsOnlyNullEmptyAndTheXRun() {
        assertFalse(Var.IsValid(null));
        assertFalse(Var.IsValid(""));
        assertFalse(Var.IsValid("XXXXXXXXXXXXXX"));
        assertTrue(Var.IsValid(Var.FLURRY_ID));
        assertTrue(Var.IsValid("XXXXXXXXXXXXX"));
    }
}
