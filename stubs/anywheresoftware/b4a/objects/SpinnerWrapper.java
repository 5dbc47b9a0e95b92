/* Stand-in for the B4A runtime's SpinnerWrapper: a Spinner of strings. */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
	/** Choosing an item raises <eventName>_itemclick(position, value). */
	@Override
	public void Initialize(final BA ba, String eventName) {
		Spinner sp = new Spinner(ba.context, Spinner.MODE_DROPDOWN);
		sp.setAdapter(new ArrayAdapter<String>(ba.context, android.R.layout.simple_spinner_item));
		final String event = eventName.toLowerCase(BA.cul) + "_itemclick";
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(parent, event, position, parent.getItemAtPosition(position));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setObject(sp);
	}

	@SuppressWarnings("unchecked")
	public void Add(String item) {
		((ArrayAdapter<String>) getObject().getAdapter()).add(item);
	}

	public String getSelectedItem() {
		Object item = getObject().getSelectedItem();
		return item == null ? "" : item.toString();
	}
}
