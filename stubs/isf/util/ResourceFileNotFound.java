/*
 * Stand-in for the isf framework's ResourceFileNotFound, which can't be had.
 */
package isf.util;

/**
 * A resource file is missing or can't be read.
 */
public class ResourceFileNotFound extends RuntimeException {

    public ResourceFileNotFound(String message, Throwable cause) {
        super(message, cause);
    }
}
