// Stand-in for the host framework's global parameter: a key, a value as text, a description and
// the verbosity level from which it is shown.
package org.keridwen.modelling.global.parameters;

import java.util.Objects;

public class GlobalParameter {

    /** From the most common parameters to the rarest; a level shows the parameters up to it. */
    public enum VerbosityLevel {
        BASIC, ADVANCED, EXPERT
    }

    private final String keyName;

    private final String value;

    private final String description;

    private final VerbosityLevel verbosityLevel;

    public GlobalParameter(final String aKeyName, final String aValue, final String aDescription,
            final VerbosityLevel aVerbosityLevel) {
        keyName = aKeyName;
        value = aValue;
        description = aDescription;
        verbosityLevel = aVerbosityLevel;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getValue() {
        return value;
    }

    public double getValueAsDouble() {
        return Double.parseDouble(value.trim());
    }

    public String getDescription() {
        return description;
    }

    public VerbosityLevel getVerbosityLevel() {
        return verbosityLevel;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof GlobalParameter)) {
            return false;
        }
        final GlobalParameter other = (GlobalParameter) obj;
        return Objects.equals(keyName, other.keyName) && Objects.equals(value, other.value)
                && Objects.equals(description, other.description) && verbosityLevel == other.verbosityLevel;
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyName, value, description, verbosityLevel);
    }
}
