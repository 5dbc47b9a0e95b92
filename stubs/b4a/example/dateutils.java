/* Stand-in for the B4A DateUtils module: the modules only declare a field of this type. */
package b4a.example;

public class dateutils {
}
