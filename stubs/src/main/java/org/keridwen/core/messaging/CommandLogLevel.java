// Stand-in for the host framework's command trace levels.
package org.keridwen.core.messaging;

public enum CommandLogLevel {
    TRACE
}
