/*
 * Holds one status reading from a cloud coffee machine: cups, state, strength, grind, hotplate,
 * preheat and keep-warm values, water level and flags. It is built either empty, for the Parceler
 * library to fill through the wrapper class, or from a key-value map whose values are converted
 * with Caster, CoffeeCloudStrength and CoffeeCloudState. The fields are package-private so the
 * wrapper in the same package can read and write them directly. The map constructor never sets
 * descalingRequired, nackReceived or timeoutReceived; those change only through their setters or
 * when read from a parcel.
 */
package am.smarter.smarter3.model;

import am.smarter.smarter3.model.fridge_cam.Caster;

import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.Parcel;

@Parcel
public class CoffeeCloudStatus {

    /**
     * Package-private rather than private so the parcel wrapper can reach every field.
     */
    int keepWarmTime;
    boolean descalingRequired;
    int preheatTime;
    boolean timeoutReceived;
    int keepWarmTimeRemaining;
    int coffeeStrong;
    boolean carafeIsPresent;
    boolean defaultGridEnabled;
    int defaultCoffeeStrengthSelected;
    boolean hotplateEnabled;
    /**
     * Can be null after the no-arg constructor or after a parcel held a null state; toString needs
     * it to be non-null.
     */
    CoffeeCloudState state;
    /**
     * These two start at 0 and keep that value when the map has no entry for them.
     */
    int defaultPreheatTime = 0;
    int defaultKeepWarmTime = 0;
    int coffeeMedium;
    int defaultNumberOfCups;
    boolean nackReceived;
    boolean cupModeEnabled;
    int cups;
    boolean gridEnabled;
    int waterLevel;
    int coffeeStrengthSelected;
    int coffeeWeak;

    /**
     * Used by the parcel wrapper's read; every field starts at 0, false or null.
     */
    public CoffeeCloudStatus() {
    }

    /**
     * A null map leaves every field at its default value.
     */
    public CoffeeCloudStatus(HashMap<String, Object> status) {
        if (status != null) {
            setCarafeIsPresent(Caster.castBool(status.get("carafe_is_present")));
            setCoffeeStrengthSelected(Caster.castInt(status.get("coffee_strength")));
            setCupModeEnabled(Caster.castBool(status.get("cup_mode_enable")));
            // The value must be a String or null; CoffeeCloudStrength turns it into 0, 1 or 2, so
            // a missing key gives 0.
            setDefaultCoffeeStrengthSelected(CoffeeCloudStrength.getCoffeeStrength((String) status.get("default_coffee_strength_selected")));
            // The map key is spelled "grind" but fills the field named defaultGridEnabled; the
            // same holds for grind_enable and gridEnabled below.
            setDefaultGridEnabled(Caster.castBool(status.get("default_grind_enable")));
            setDefaultNumberOfCups(Caster.castInt(status.get("default_number_of_cups")));
            // Unlike the other keys, these two are only applied when present, so a missing key
            // keeps the initializer value of 0.
            if (status.get("default_keep_warm_time") != null){
                setDefaultKeepWarmTime(Caster.castInt(status.get("default_keep_warm_time")));
            }
            if(status.get("default_preheat_time") != null){
                setDefaultPreheatTime(Caster.castInt(status.get("default_preheat_time")));
            }
            setGridEnabled(Caster.castBool(status.get("grind_enable")));
            setHotplateEnabled(Caster.castBool(status.get("hotplate_enable")));
            setKeepWarmTime(Caster.castInt(status.get("keep_warm_time")));
            setKeepWarmTimeRemaining(Caster.castInt(status.get("keep_warm_time_remaining")));
            setPreheatTime(Caster.castInt(status.get("preheat_time")));
            // The map key number_of_cups fills cups.
            setCups(Caster.castInt(status.get("number_of_cups")));
            // The state value must be a String; CoffeeCloudState.fromString turns it into the
            // enum.
            setState(CoffeeCloudState.fromString((String) status.get("state")));
            setWaterLevel(Caster.castInt(status.get("water_level")));


            // The value is expected to be a list whose element at index 1 holds the percentage.
            // For example, a list [a, 30] gives coffeeWeak 30, while a missing key or an empty
            // list gives 20. A non-empty list with only one element makes get(1) throw
            // IndexOutOfBoundsException.
            if(status.containsKey("coffee_strength_weak")){
                ArrayList weakList = (ArrayList) status.get("coffee_strength_weak");

                if(weakList.isEmpty()){
                    setCoffeeWeak(20);
                }
                else{
                    setCoffeeWeak(Caster.castInt(weakList.get(1)));
                }
            }
            else{
                setCoffeeWeak(20);
            }

            // Same scheme as the weak entry, with 50 as the value for a missing key or an empty
            // list.
            if(status.containsKey("coffee_strength_medium")){
                ArrayList mediumList = (ArrayList) status.get("coffee_strength_medium");

                if(mediumList.isEmpty()){
                    setCoffeeMedium(50);
                }
                else{
                    setCoffeeMedium(Caster.castInt(mediumList.get(1)));
                }
            }
            else{
                setCoffeeMedium(50);
            }

            // Same scheme again, with 80 as the value for a missing key or an empty list.
            if(status.containsKey("coffee_strength_strong")){
                ArrayList strongList = (ArrayList) status.get("coffee_strength_strong");
                if(strongList.isEmpty()){
                    setCoffeeStrong(80);
                }
                else{
                    setCoffeeStrong(Caster.castInt(strongList.get(1)));
                }
            }
            else{
                setCoffeeStrong(80);
            }
        }
    }

    @Override
    public String toString() {
        // Calls state.name(), so it throws NullPointerException when state is null. It leaves out
        // the weak, medium and strong values, the default times, nackReceived and timeoutReceived.
        return "Coffee Status: cups " + this.cups +
                "; state " + this.state.name() +
                "; coffeeStrengthSelected " + this.coffeeStrengthSelected +
                "; gridEnabled " + this.gridEnabled +
                "; preheatTime " + this.preheatTime +
                "; keepWarmTime " + this.keepWarmTime +
                "; keepWarmTimeRemaining " + this.keepWarmTimeRemaining +
                "; waterLevel " + this.waterLevel +
                "; defaultCoffeeStrengthSelected " + this.defaultCoffeeStrengthSelected +
                "; defaultGridEnabled " + this.defaultGridEnabled +
                "; defaultNumberOfCups " + this.defaultNumberOfCups +
                "; hotplateEnabled " + this.hotplateEnabled +
                "; descalingRequired " + this.descalingRequired +
                "; cupModeEnabled " + this.cupModeEnabled +
                "; carafeIsPresent " + this.carafeIsPresent;
    }

    /*
     * Accessors
     */
    public boolean isCarafePresent() {
        return carafeIsPresent;
    }

    public void setCarafeIsPresent(boolean carafeIsPresent) {
        this.carafeIsPresent = carafeIsPresent;
    }

    public int getCoffeeStrengthSelected() {
        return coffeeStrengthSelected;
    }

    public void setCoffeeStrengthSelected(int coffeeStrengthSelected) {
        this.coffeeStrengthSelected = coffeeStrengthSelected;
    }

    public boolean isCupModeEnabled() {
        return cupModeEnabled;
    }

    public void setCupModeEnabled(boolean cupModeEnabled) {
        this.cupModeEnabled = cupModeEnabled;
    }

    public int getDefaultCoffeeStrengthSelected() {
        return defaultCoffeeStrengthSelected;
    }

    public void setDefaultCoffeeStrengthSelected(int defaultCoffeeStrengthSelected) {
        this.defaultCoffeeStrengthSelected = defaultCoffeeStrengthSelected;
    }

    public boolean isDefaultGridEnabled() {
        return defaultGridEnabled;
    }

    public void setDefaultGridEnabled(boolean defaultGridEnabled) {
        this.defaultGridEnabled = defaultGridEnabled;
    }

    public int getDefaultNumberOfCups() {
        return defaultNumberOfCups;
    }

    public void setDefaultNumberOfCups(int defaultNumberOfCups) {
        this.defaultNumberOfCups = defaultNumberOfCups;
    }

    public boolean isDescalingRequired() {
        return descalingRequired;
    }

    public void setDescalingRequired(boolean descalingRequired) {
        this.descalingRequired = descalingRequired;
    }

    public boolean isGridEnabled() {
        return gridEnabled;
    }

    public void setGridEnabled(boolean gridEnabled) {
        this.gridEnabled = gridEnabled;
    }

    public boolean isHotplateEnabled() {
        return hotplateEnabled;
    }

    public void setHotplateEnabled(boolean hotplateEnabled) {
        this.hotplateEnabled = hotplateEnabled;
    }

    public int getKeepWarmTime() {
        return keepWarmTime;
    }

    public void setKeepWarmTime(int keepWarmTime) {
        this.keepWarmTime = keepWarmTime;
    }

    public int getKeepWarmTimeRemaining() {
        return keepWarmTimeRemaining;
    }

    public void setKeepWarmTimeRemaining(int keepWarmTimeRemaining) {
        this.keepWarmTimeRemaining = keepWarmTimeRemaining;
    }

    public int getPreheatTime() {
        return preheatTime;
    }

    public void setPreheatTime(int preheatTime) {
        this.preheatTime = preheatTime;
    }

    public int getCups() {
        return cups;
    }

    public void setCups(int cups) {
        this.cups = cups;
    }

    public CoffeeCloudState getState() {
        return state;
    }

    public void setState(CoffeeCloudState state) {
        this.state = state;
    }

    public int getWaterLevel() {
        return waterLevel;
    }

    public void setWaterLevel(int waterLevel) {
        this.waterLevel = waterLevel;
    }

    public int getCoffeeWeak() {return coffeeWeak;}

    public void setCoffeeWeak(int coffeeWeak) {this.coffeeWeak = coffeeWeak;}

    public int getCoffeeMedium() {return coffeeMedium;}

    public void setCoffeeMedium(int coffeeMedium) {this.coffeeMedium = coffeeMedium;}

    public int getCoffeeStrong() {return coffeeStrong;}

    public void setCoffeeStrong(int coffeeStrong) {this.coffeeStrong = coffeeStrong;}

    /**
     * Returns 0 when the map that built this object had no default_keep_warm_time.
     */
    public int getDefaultKeepWarmTime() {return defaultKeepWarmTime;}

    public void setDefaultKeepWarmTime(int defaultKeepWarmTime) {this.defaultKeepWarmTime = defaultKeepWarmTime;}

    /**
     * Returns 0 when the map that built this object had no default_preheat_time.
     */
    public int getDefaultPreheatTime() {return defaultPreheatTime;}

    public void setDefaultPreheatTime(int defaultPreheatTime) {this.defaultPreheatTime = defaultPreheatTime;}

    /**
     * Set only through this object's setter or a parcel read, never from the map constructor.
     */
    public boolean isNackReceived() {
        return nackReceived;
    }

    public void setNackReceived(boolean nackReceived) {
        this.nackReceived = nackReceived;
    }

    /**
     * Like nackReceived, this is never filled by the map constructor.
     */
    public boolean isTimeoutReceived() {
        return timeoutReceived;
    }

    public void setTimeoutReceived(boolean timeoutReceived) {
        this.timeoutReceived = timeoutReceived;
    }

}
