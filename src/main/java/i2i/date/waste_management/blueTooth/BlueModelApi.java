/*
 * Declares an empty public class: no fields, no methods, default constructor only.
 */
package i2i.date.waste_management.blueTooth;

public class BlueModelApi {
}
