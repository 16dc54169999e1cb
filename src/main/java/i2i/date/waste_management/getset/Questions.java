/*
 * Holds a single public question string, set by constructor or directly.
 */
package i2i.date.waste_management.getset;

public class Questions {

	public String question;

	public Questions() {

	}

	public Questions(String question) {
		this.question = question;
	}

}
