/* Stand-in for the adr string-functions library: splitting text into a List. */
package adr.stringfunctions;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class stringfunctions {
	/** Nothing to set up: the split works with or without this call. */
	public String _initialize(BA ba) {
		return "";
	}

	/**
	 * The pieces of text between the literal separator, empty pieces between separators kept:
	 * "1,,2" gives 1, "", 2. An empty text gives an empty list.
	 */
	public List _vvvvvv5(String text, String separator) {
		List pieces = new List();
		pieces.Initialize();
		if (text.length() == 0)
			return pieces;
		int start = 0;
		for (int at; (at = text.indexOf(separator, start)) >= 0; start = at + separator.length())
			pieces.Add(text.substring(start, at));
		pieces.Add(text.substring(start));
		return pieces;
	}
}
