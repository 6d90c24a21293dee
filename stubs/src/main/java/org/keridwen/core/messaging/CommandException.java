// Stand-in for the host framework's checked command failure.
package org.keridwen.core.messaging;

public class CommandException extends Exception {

    private static final long serialVersionUID = 1L;
}
