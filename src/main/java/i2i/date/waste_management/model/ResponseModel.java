/*
 * Holds a reply's status, of any type, and getStatus reads it.
 */
package i2i.date.waste_management.model;

public class ResponseModel {

	public static class Success {
		private Object status;

		public Object getStatus() {
			return status;
		}
	}
}
