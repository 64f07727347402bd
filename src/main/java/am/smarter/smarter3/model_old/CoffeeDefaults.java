/*
 * Plain holder for a coffee machine's default strength, grind, cup count and keep-warm time, all
 * ints starting at 0.
 */
package am.smarter.smarter3.model_old;

public class CoffeeDefaults {
    int strength;
    int grind;
    int cups;
    int keepWarmTime;

    public CoffeeDefaults() {
    }

    public int getCups() {
        return cups;
    }

    public void setCups(int cups) {
        this.cups = cups;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    /**
     * True only for exactly 1; setGrind(int) can store other values, for example 2, which read as
     * false here.
     */
    public boolean isGrind() {
        return grind == 1;
    }

    public int getGrind() {
        return grind;
    }

    /**
     * Stores only 1 or 0, so isGrind reads back the same boolean.
     */
    public void setGrind(boolean grind) {
        if (grind)
            this.grind = 1;
        else
            this.grind = 0;
    }

    public void setGrind(int grind) {
        this.grind = grind;
    }

    public int getKeepWarmTime() {
        return keepWarmTime;
    }

    public void setKeepWarmTime(int keepWarmTime) {
        this.keepWarmTime = keepWarmTime;
    }
}
