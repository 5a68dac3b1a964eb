// Stand-in for Cloth Config ConfigData (no real host code): a config class; validatePostLoad runs after each read.
package me.shedaniel.autoconfig;

public interface ConfigData {
    default void validatePostLoad() throws ValidationException {
    }

    class ValidationException extends Exception {
    }
}
