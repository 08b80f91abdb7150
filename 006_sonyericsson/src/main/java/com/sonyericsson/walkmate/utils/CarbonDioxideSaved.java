package com.sonyericsson.walkmate.utils;

/**
 * The CO2 that walking saves against driving the same distance by car.
 */
public class CarbonDioxideSaved {

    /** Length of one step, in centimetres. */
    private static final int STEP_LENGTH_CM = 75;

    /** CO2 that an average car gives off, in grams per kilometre. */
    private static final int CAR_CO2_GRAMS_PER_KM = 150;

    /**
     * Grams of CO2 saved by walking that many steps, rounded down: 10000 steps are 7.5 km, which
     * gives 1125.
     */
    public static int convertStepsToCO2(int steps) {
        return (int) ((long) steps * STEP_LENGTH_CM * CAR_CO2_GRAMS_PER_KM / 100000);
    }
}
