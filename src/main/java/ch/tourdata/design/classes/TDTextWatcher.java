/*
 * A TextWatcher base that ignores the before and on-change callbacks, leaving only
 * afterTextChanged to subclasses, which can reach the edit field through edittext.
 */
package ch.tourdata.design.classes;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher bound to one edit field; subclasses implement afterTextChanged.
 */
public abstract class TDTextWatcher implements TextWatcher {
    protected EditText edittext;

    /**
     * Stays null until this is called, so a subclass that reads edittext needs this call before
     * the first text change.
     */
    public void SetEdittext(EditText edittext) {
        this.edittext = edittext;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public abstract void afterTextChanged(Editable s);
}
