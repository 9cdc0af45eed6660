/*
 * Parses and evaluates an arithmetic formula by recursive descent over one shared cursor, pos.
 * calcBracket strips spaces, evaluates one sum and throws if any text is left over. Each level
 * calls the one below it, so products bind tighter than sums, and a leading minus or a bracket
 * binds tightest. The loops make both binary levels left-associative.
 */
package com.selsarex.utils;

/**
 * Evaluates the calculator's formula: numbers, + - and × ÷ (or * /), brackets and a leading minus.
 * Division by zero gives Infinity, as double arithmetic does.
 */
public class CalculatorIn {

    private final String expr;
    private int pos;

    private CalculatorIn(String expr) {
        this.expr = expr;
    }

    public static double calcBracket(String expr) {
        CalculatorIn calc = new CalculatorIn(expr.replace(" ", ""));
        double value = calc.sum();
        // Leftover text, as with the ')' in "2)", means the formula did not parse as a whole.
        if (calc.pos < calc.expr.length()) {
            throw new IllegalArgumentException("bad formula: " + expr);
        }
        return value;
    }

    // sum := product (('+' | '-') product)*
    private double sum() {
        double value = product();
        while (pos < expr.length()) {
            char c = expr.charAt(pos);
            if (c == '+') {
                pos++;
                // Left to right, "8-3-2" gives 8, then 5, then 3.
                value += product();
            } else if (c == '-') {
                pos++;
                value -= product();
            } else {
                break;
            }
        }
        return value;
    }

    // product := factor (('×' | '*' | '÷' | '/') factor)*
    private double product() {
        double value = factor();
        while (pos < expr.length()) {
            char c = expr.charAt(pos);
            if (c == '×' || c == '*') {
                pos++;
                value *= factor();
            } else if (c == '÷' || c == '/') {
                pos++;
                value /= factor();
            } else {
                break;
            }
        }
        return value;
    }

    // factor := '-' factor | '(' sum ')' | number
    private double factor() {
        if (pos >= expr.length()) {
            throw new IllegalArgumentException("bad formula: " + expr);
        }
        char c = expr.charAt(pos);
        if (c == '-') {
            pos++;
            // Only the next factor is negated: "-2×3" gives -6, and "--2" gives 2.
            return -factor();
        }
        if (c == '(') {
            pos++;
            double value = sum();
            if (pos >= expr.length() || expr.charAt(pos) != ')') {
                throw new IllegalArgumentException("bad formula: " + expr);
            }
            pos++;
            return value;
        }
        int start = pos;
        while (pos < expr.length() && (Character.isDigit(expr.charAt(pos)) || expr.charAt(pos) == '.')) {
            pos++;
        }
        // When no digit or dot is found, as at the start of "+2", the substring is empty and
        // parseDouble throws NumberFormatException.
        return Double.parseDouble(expr.substring(start, pos));
    }
}
