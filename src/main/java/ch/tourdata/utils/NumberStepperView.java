/*
 * Binds a number field and plus/minus buttons inside a given view to an integer counter, and
 * passes each parsed value of the field to a TransportbewegungController2. The buttons change
 * defaultNumber and rewrite the text. Every text change, typed or written by the buttons, reaches
 * setNumberStep through onTextChanged. setNumberStep parses the text back into defaultNumber and
 * passes it on with the view's tag as the TransportbewegungPax.
 */
package ch.tourdata.utils;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import ch.tourdata.design.R;
import ch.tourdata.design.classes.PushDispoData;
import ch.tourdata.design.classes.TransportbewegungController2;

import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

public class NumberStepperView {
    AppCompatEditText stepper_display;
    AppCompatButton increm_btn, decrem_btn;
    public View mainView;
    int min, max, defaultNumber, step;
    PushDispoData pushDispoData = null;
    TransportbewegungController2 transcontroller2;
    public NumberStepperView(TransportbewegungController2 transcontroller2, final View mainView, NumberData numberData, PushDispoData pushDispoData){
        this.pushDispoData = pushDispoData;
        this.transcontroller2 = transcontroller2;
        min = numberData.getMin();
        max = numberData.getMax();
        defaultNumber = numberData.getDefault();
        step = numberData.getStep();
        this.mainView = mainView;
        initialize();
    }
    private void initialize() {

        stepper_display = (AppCompatEditText) mainView.findViewById(R.id.number_field);
        // The default is written before the TextWatcher is attached, so this first value is not
        // reported to the controller.
        stepper_display.setText(String.valueOf(defaultNumber));
        stepper_display.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNumberStep();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        increm_btn = (AppCompatButton) mainView.findViewById(R.id.increm_btn);
        increm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is not changed here; setEditText writes the text, and the TextWatcher
                // then reports the new value.
                defaultNumber++;
                setEditText();
            }
        });
        decrem_btn = (AppCompatButton) mainView.findViewById(R.id.decrem_btn);
        decrem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultNumber--;
                setEditText();
            }
        });
    }
    protected void setEditText(){
        String resultnumber;
        // Only the lower bound is applied, and only on the button path. With min 0 and a value of
        // 0, decrement gives -1, which is set back to 0 and written as "0".
        if(defaultNumber < min){
            defaultNumber = min;
        }

        resultnumber = Integer.toString(defaultNumber);
        stepper_display.setText(resultnumber);
    }
    protected void setNumberStep(){
        try{
            // Empty text is skipped, so defaultNumber keeps its last value while the field is
            // cleared. Text that does not parse, such as "-", throws inside the try and is ignored
            // in the same way.
            if(stepper_display.getText().toString().length() != 0) {
                defaultNumber = Integer.parseInt(stepper_display.getText().toString());
                if(transcontroller2 != null) {
                    // mainView's tag must hold a TransportbewegungPax; any other tag makes the
                    // cast throw, and the catch below drops the exception.
                    transcontroller2.setPaxPlusMinsChanged(pushDispoData, (TransportbewegungPax) mainView.getTag(),  defaultNumber);
                }
            }
        }catch (Exception e){}
    }
    public int getNumberValue(){
        return defaultNumber;
    }
}
