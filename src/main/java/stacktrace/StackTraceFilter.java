package stacktrace;

/**
 * Filters the elements of a stack trace.
 */
public interface StackTraceFilter {
    /**
     * Takes a trace's elements and returns the array to use instead.
     */
    StackTraceElement[] filter(StackTraceElement[] trace);
}
