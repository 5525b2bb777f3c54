package common;

/**
 * Marks a type that carries parameters.
 */
public interface Parameterized {
}
