/*
 * Declares an empty package-private class with no fields or methods.
 */
package i2i.date.waste_management.getset;

class ViewHolder6 {
}
