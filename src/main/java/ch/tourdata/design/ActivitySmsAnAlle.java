/*
 * Lets the user type one text and send it as an SMS to every participant of the current
 * assignment. onResume restores the shared DataHandler state. It then calls initialize, which
 * builds an EinsatzController over the root layout, and loadData, which fills the header through
 * that controller, so the controller exists before any send. A button click calls sendSmsAnAlle,
 * which collects unique phone numbers, hands the messages to a LoadAsyncTask2 and shows a progress
 * bar until the listener reports the outcome as a toast.
 */
package ch.tourdata.design;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import ch.tourdata.connect.TDSettings;
import ch.tourdata.design.classes.EinsatzController;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.Connection;
import ch.tourdata.utils.LoadAsyncTask2;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;
import elnevan.tourdata.ch.tdobjekt.SmsHelper;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

public class ActivitySmsAnAlle extends AppCompatActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

	public final static String SMS_AN_ALLE = "TLNSMS";

	private TdActionBar actionbar;
	private EinsatzController einsatzController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TdLog.logE(this.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smsanalle);
	}

	@Override
	protected void onPause() {
		// Saves the shared DataHandler state before the screen is left, so a later loadState can
		// restore it.
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// State is restored first because initialize and loadData read the current assignment
		// through DataHandler. loadData must run after initialize, which creates
		// einsatzController.
		DataHandler.getInstance().loadState(this);
		initialize();
		loadData();
		super.onResume();
	}

	private void initialize() {
		// Keeps the soft keyboard hidden when the screen opens; a failure here is only logged and
		// setup continues.
		try {

			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		}
		catch (Exception x) {

			TdLog.logI("Error SMS 01");
		}

		this.setTitle(R.string.SmsAnAlle);

		View v = this.findViewById(R.id.main_rootlayout);
		einsatzController = new EinsatzController(v, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean retval = super.onCreateOptionsMenu(menu);
		actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
		return retval;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// When TdActionBar handles the item, false is returned and the superclass is not asked;
		// otherwise the default handling decides.
		boolean retval = actionbar.itemSelected(item);
		if (!retval) {
			return super.onOptionsItemSelected(item);
		}
		return false;
	}

	private void loadData() {
		einsatzController.loadHeader(R.id.smslayoutheader);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {
		// Compares exact classes, so only a plain Button or AppCompatButton starts the send; a
		// subclass of either is ignored.
		if (v.getClass() == Button.class) {
			sendSmsAnAlle();
		}
		else if (v.getClass() == AppCompatButton.class) {
			sendSmsAnAlle();
		}

	}

	/**
	 * Does nothing when the edit text is missing or empty, and only shows a toast when offline.
	 * Otherwise the progress bar stays visible until onDownloadComplete or the no-recipient branch
	 * hides it.
	 */
	public void sendSmsAnAlle() {
		AppCompatEditText etView = (AppCompatEditText) findViewById(R.id.smscenteredittext);
		if (etView != null) {
			if (!etView.getText().toString().isEmpty()) {
				if (!Connection.isOnline(getSystemService(Context.CONNECTIVITY_SERVICE))) {
					Toast.makeText(ActivitySmsAnAlle.this, R.string.KeineVerbindung, Toast.LENGTH_LONG).show();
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
								Toast.makeText(ActivitySmsAnAlle.this, R.string.nachrichterfolgreichverschickt,
										Toast.LENGTH_LONG).show();

							}
							else {
								Toast.makeText(ActivitySmsAnAlle.this, R.string.nachrichtnichtverschickt,
										Toast.LENGTH_LONG).show();
							}
							// Runs after both success and failure, so the progress bar is hidden
							// whatever the task reports.
							changeProgress(false);
						}
					};
					List<String> telList = new ArrayList<>();
					List<SmsHelper> smsHelper = new ArrayList<>();
					// Only TransportbewegungPax entries are used as recipients; other participant
					// types in the list are skipped.
					for (IMobileTeilnehmer tn : einsatzController.getEinsatz().getListAlleTeilnehmer(
							DataHandler.getInstance().getAktuellerEinsatz(),
							DataHandler.getInstance().getCurrentTransportBewegung())) {
						if (tn instanceof TransportbewegungPax) {
							TransportbewegungPax pax = ((TransportbewegungPax) tn);
							// each phone number gets the message only once
							if (!pax.getTelNr().isEmpty() && !telList.contains(pax.getTelNr())) {
								smsHelper.add(new SmsHelper(DataHandler.getInstance().getMandant(), DataHandler
										.getInstance().getTourOperator().getPartner().getName(), pax.getTelNr(),
										etView.getText().toString()));
								telList.add(pax.getTelNr());
								// In test mode each unique recipient also produces a copy to the
								// fixed test number, and that copy is not added to telList. Three
								// distinct numbers therefore give six SmsHelper entries.
								if (TDSettings.getInstance().isTest()) {
									smsHelper.add(new SmsHelper(DataHandler.getInstance().getMandant(), DataHandler
											.getInstance().getTourOperator().getPartner().getName(), "079 555 00 00",
											etView.getText().toString()));
								}

							}
						}
					}
					// telList holds only real recipients, so the task starts only if at least one
					// participant had a non-empty number. Otherwise the progress bar is hidden and
					// the failure toast is shown.
					if (telList.size() > 0) {
						LoadAsyncTask2 loadAsyncTask = new LoadAsyncTask2(listener, ActivitySmsAnAlle.this,
								LoadAsyncTask2.E_LoadType2.SendSMSAnAlle, smsHelper);

						loadAsyncTask.execute();
					}
					else {
						changeProgress(false);
						Toast.makeText(ActivitySmsAnAlle.this, R.string.nachrichtnichtverschickt,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	public void changeProgress(boolean starten) {
		// true shows the progress bar; false sets it to GONE, so it also takes no space in the
		// layout.
		findViewById(R.id.progressBar1).setVisibility(starten ? View.VISIBLE : View.GONE);
	}
}
