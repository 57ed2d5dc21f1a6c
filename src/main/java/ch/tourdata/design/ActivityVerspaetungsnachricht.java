/*
 * Sends a delay notice by SMS to the passengers the EinsatzController selects, with the delay
 * chosen on a segmented control. Each onResume restores DataHandler state, rebuilds the
 * controller, resets the choices to 15 minutes and German, wires the send button and shows how
 * many SMS will go out. sendSms maps the checked segment to minutes and builds one SmsHelper per
 * passenger without message text. It then passes the minutes and a language value to a
 * LoadAsyncTask2, whose listener reports the result and hides the spinner.
 */
package ch.tourdata.design;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import ch.tourdata.connect.TDSettings;
import ch.tourdata.design.classes.EinsatzController;
import ch.tourdata.design.customControl.SegmentedGroup;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.Connection;
import ch.tourdata.utils.LoadAsyncTask2;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.SmsHelper;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

public class ActivityVerspaetungsnachricht extends AppCompatActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TdActionBar actionbar;
	/**
	 * Rebuilt on every resume in initialize; sendSms reads the passenger list from it.
	 */
	EinsatzController controller = null;
	/**
	 * Holds the delay choice that sendSms reads.
	 */
	SegmentedGroup segGroup = null;
	private AppCompatTextView smsView;
	private ProgressBar spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TdLog.logE(this.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispo_verspaetungsnachricht);
	}

	@Override
	protected void onPause() {
		DataHandler.getInstance().saveState(5);
		super.onPause();

	}

	@Override
	protected void onResume() {
		// Restored before initialize, which builds the controller and the SMS count from
		// DataHandler data.
		DataHandler.getInstance().loadState(this);
		initialize();
		super.onResume();
	}

	private void initialize() {

		View v = this.findViewById(R.id.main_rootlayout);
		controller = new EinsatzController(v, this);

		segGroup = (SegmentedGroup) v.findViewById(R.id.td_segmented);
		// These defaults are applied on every resume, so a selection made before leaving the
		// screen comes back as 15 minutes and German.
		segGroup.check(R.id.segBut15);
		((RadioGroup) v.findViewById(R.id.segButDeutsch).getParent()).check(R.id.segButDeutsch);
		smsView = (AppCompatTextView) v.findViewById(R.id.anzSmsView);

		AppCompatButton sendbutton = (AppCompatButton) v.findViewById(R.id.SendSMS);
		sendbutton.setOnClickListener(this);
		spinner = (ProgressBar) this.findViewById(R.id.progressBar1);

		// The spinner starts hidden; sendSms shows it until the task reports back.
		changeProgress(false);

		controller.loadHeader(R.id.dispoverspaetungsnachrichtlayout);

		if (smsView != null) {
			// Shows the number of passengers who will get an SMS; for example, 4 passengers give
			// the text "4 SMS".
			smsView.setText(String.valueOf(controller.getSMSPaxAnz() + " SMS"));
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean retval = super.onCreateOptionsMenu(menu);
		actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
		return retval;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = actionbar.itemSelected(item);
		if (!retval) {
			return super.onOptionsItemSelected(item);
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {

		// Only the send button starts a send; in initialize it is the one view given this class as
		// click listener.
		if (v.getId() == R.id.SendSMS) {
			sendSms();
		}
	}

	public void sendSms() {

		// When offline, only a toast appears and no task is started.
		if (!Connection.isOnline(getSystemService(Context.CONNECTIVITY_SERVICE))) {
			Toast.makeText(ActivityVerspaetungsnachricht.this, R.string.KeineVerbindung, Toast.LENGTH_LONG).show();
		}
		else {
			changeProgress(true);
			LoadAsyncTask2.RootListener listener = new LoadAsyncTask2.RootListener() {
				@Override
				public void getReturnToastMessage(String message, int size) {
					// Nothing

				}

				@Override
				public void onDownloadComplete(boolean success) {
					if (success) {
						Toast.makeText(ActivityVerspaetungsnachricht.this, R.string.nachrichterfolgreichverschickt,
								Toast.LENGTH_LONG).show();

					}
					else {
						Toast.makeText(ActivityVerspaetungsnachricht.this, R.string.nachrichtnichtverschickt,
								Toast.LENGTH_LONG).show();
					}
					changeProgress(false);
				}
			};

			// minutes stays 0 when no segment is checked. The 15 check is separate from the chain
			// below, and none of that chain matches when segBut15 is checked. A checked segBut45,
			// for example, yields 45.
			int minutes = 0;
			if (segGroup.getCheckedRadioButtonId() == R.id.segBut15) {
				minutes = 15;
			}

			if (segGroup.getCheckedRadioButtonId() == R.id.segBut30) {
				minutes = 30;
			}
			else if (segGroup.getCheckedRadioButtonId() == R.id.segBut45) {
				minutes = 45;
			}
			else if (segGroup.getCheckedRadioButtonId() == R.id.segBut60) {
				minutes = 60;
			}
			else if (segGroup.getCheckedRadioButtonId() == R.id.segBut90) {
				minutes = 90;
			}
			List<SmsHelper> smsHelper = new ArrayList<>();
			TdLog.logI("Anzahl sms: " + String.valueOf(controller.getSMSPaxAnz()));
			for (TransportbewegungPax teiln : controller.getSMSPax()) {

				// In test mode each passenger's number is replaced on the passenger object by the
				// fixed test number before the SmsHelper is built.
				if (TDSettings.getInstance().isTest()) {
					teiln.setTelNr("079 555 00 00");
				}

				// The message text is left empty; the delay is passed separately through
				// setMinuten.
				smsHelper.add(new SmsHelper(DataHandler.getInstance().getMandant(), teiln.getNameVorname(), teiln
						.getTelNr(), ""));
			}
			// An empty passenger list is still handed to the task.
			LoadAsyncTask2 loadAsync = new LoadAsyncTask2(listener, ActivityVerspaetungsnachricht.this,
					LoadAsyncTask2.E_LoadType2.SendSMS, smsHelper, -1);

			// The language value is fixed at 1; the language group set in initialize is not read
			// here.
			loadAsync.setSprache(1);
			loadAsync.setMinuten(minutes);
			loadAsync.execute();
		}
	}

	public void changeProgress(boolean starten) {
		if (starten) {
			spinner.setVisibility(View.VISIBLE);
		}
		else {
			spinner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

}
