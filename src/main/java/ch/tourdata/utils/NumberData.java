/*
 * Holds the four values a number stepper starts from. They are set once in the constructor and
 * only read afterwards; the constructor does not check min ≤ default ≤ max or the step.
 */
package ch.tourdata.utils;

/**
 * Start value, range and step of a NumberStepperView.
 */
public class NumberData {
    private int defaultNumber;
    private int min;
    private int max;
    private int step;

    public NumberData(int defaultNumber, int min, int max, int step) {
        this.defaultNumber = defaultNumber;
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public int getDefault() {
        return defaultNumber;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getStep() {
        return step;
    }
}
