package com.sonyericsson.walkmate.model;

/**
 * Interface for things that want notice about models, steps and
 * movement
 * 
 */
public interface ModelListener {
    /**
     * Implementations get step changes here and movement state changes below.
     */
    void updateSteps(int diff);

    void updateMovement(boolean state);
}
