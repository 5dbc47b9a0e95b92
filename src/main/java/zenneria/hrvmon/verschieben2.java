package zenneria.hrvmon;

/**
 * A module that the others only name as a type.
 */
public class verschieben2 {
}
