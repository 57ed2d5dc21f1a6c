package ch.tourdata.design.test.drawer;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.tourdata.design.R;

@SuppressLint("NewApi")
public class PreferencesFragment extends Fragment{

	/**
	 * Shown in the testText view when the fragment was never given a text.
	 */
	private String myText = "Nicht abgefüllt";
	
	public PreferencesFragment(){
		
	}
    public PreferencesFragment(String text){
    	
    	myText = text;
    	// The arguments outlive a recreation by the system, which uses the no-argument constructor.
    	Bundle arguments = new Bundle();
    	arguments.putString("text", text);
    	setArguments(arguments);
    	
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_preferences, container, false);
		if (getArguments() != null) {
			myText = getArguments().getString("text");
		}
		
		// The cast requires the testText view in fragment_preferences to be an AppCompatTextView.
		AppCompatTextView textView = (AppCompatTextView) rootView.findViewById(R.id.testText);
		textView.setText(myText);
		
		
		return rootView;
		
	}
}
