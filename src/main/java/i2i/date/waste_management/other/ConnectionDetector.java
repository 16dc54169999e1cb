/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package i2i.date.waste_management.other;

public class ConnectionDetector {
}
