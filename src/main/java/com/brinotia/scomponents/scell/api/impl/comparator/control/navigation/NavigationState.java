package com.brinotia.scomponents.scell.api.impl.comparator.control.navigation;

/**
 * Which of the two compared controls is being moved to follow the other one.
 * While the right control follows the left one (moving forward), its own sheet changes must not be
 * relayed back to the left control, and the reverse while moving backward.
 */
public class NavigationState {

    /**
     * The two flags are independent; setting one never clears the other.
     */
    private boolean movingForward;
    private boolean movingBackward;

    public void setMovingForward(boolean movingForward) {
        this.movingForward = movingForward;
    }

    public void setMovingBackward(boolean movingBackward) {
        this.movingBackward = movingBackward;
    }

    /**
     * @return whether the right control is following the left one: changes coming from the right are ignored
     */
    public boolean isAtStart() {
        // The forward flag: true while the right control follows the left one.
        return movingForward;
    }

    /**
     * @return whether the left control is following the right one: changes coming from the left are ignored
     */
    public boolean isAtEnd() {
        // The backward flag: true while the left control follows the right one.
        return movingBackward;
    }
}
