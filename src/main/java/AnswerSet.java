/*
 * Ordered list of answer strings plus the index of a chosen line, where -1 means none is chosen.
 * Index methods rely on Vector's bounds checks, so an out-of-range index throws.
 */
import java.util.Vector;

public class AnswerSet {

	public AnswerSet() {
	}

	public void addAnswer(String str) {
		answers.addElement(str);
	}

	public void removeAnswerAt(int num) {
		answers.removeElementAt(num);
	}

	public String getAnswer(int num) {
		return (String) answers.elementAt(num);
	}

	public int getSize() {
		return answers.size();
	}

	public void setSelectedLine(int line) {
		selected_line = line;
	}

	public int getSelectedLine() {
		return selected_line;
	}
	Vector answers = new Vector();
	int selected_line = -1;
}
