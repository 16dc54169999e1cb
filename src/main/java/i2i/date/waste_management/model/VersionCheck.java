/*
 * A plain holder for one version-number string, with a setter and getter.
 */
package i2i.date.waste_management.model;

public class VersionCheck {
	private String VersionNo;

	public void setVersionNo(String VersionNo) {
		this.VersionNo = VersionNo;
	}

	public String getVersionNo() {
		return VersionNo;
	}
}
