package com.selsarex.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The formulas OfflineTaskActivity's calculator popup builds (× ÷, a "-" sign after an operator) and what it reads
 * from the result text.
 */
public class CalculatorInTest {

    @Test
    public void formulasFollowPrecedenceBracketsAndSigns() {
        assertEquals("14.0", CalculatorIn.calcBracket("2+3×4") + "");
        assertEquals("20.0", CalculatorIn.calcBracket("(2+3)×4") + "");
        assertEquals("-4.0", CalculatorIn.calcBracket("1-2-3") + "");
        assertEquals("1.0", CalculatorIn.calcBracket("8÷4÷2") + "");
        assertEquals("-12.5", CalculatorIn.calcBracket("5×-2.5") + "");
        assertEquals("0.75", CalculatorIn.calcBracket("-1.5÷-2") + "");
    }

    @Test
    public void divisionByZeroGivesTheInfinityTheCallerRefuses() {
        assertEquals("Infinity", CalculatorIn.calcBracket("6÷0") + "");
        assertEquals("-Infinity", CalculatorIn.calcBracket("6÷-0") + "");
    }
}
