/*
 * Contract for one clock-on range check, which ClockOnCalculator delegates to with a
 * CalculatorTool.
 */
package cn.rongcloud.rce.job.ui.clockon;

public interface ClockOnStrategy {

    boolean calculateRange(ClockOnCalculator.CalculatorTool tool);
}
