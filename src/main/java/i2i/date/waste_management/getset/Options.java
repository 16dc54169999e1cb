/*
 * Holds a single public question string, set by constructor or directly.
 */
package i2i.date.waste_management.getset;

public class Options {

	public String question;

	public Options() {

	}

	public Options(String question) {
		this.question = question;
	}

}
