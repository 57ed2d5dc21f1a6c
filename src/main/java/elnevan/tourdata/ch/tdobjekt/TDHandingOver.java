/*
 * Bundles the tour operator, DatabaseHelper and Android Context that the data objects'
 * constructors use to save rows, resolve local files and read the operator's mandant. The
 * no-argument constructor leaves all three null, so they must be set before the object is passed
 * on.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.Context;

import ch.tourdata.sql.DatabaseHelper;

public class TDHandingOver {
	
	public TDHandingOver() {
		
	}

	public TDHandingOver(TourOperator touroperator, DatabaseHelper dbHelper, Context context) {
		_touroperator = touroperator;
		_dbHelper = dbHelper;
		_context = context;
	}
	
	private TourOperator _touroperator;
	public TourOperator getTouroperator() {
		return _touroperator;
	}

	public void setTouroperator(TourOperator touroperator) {
		this._touroperator = touroperator;
	}

	private DatabaseHelper _dbHelper;
	public DatabaseHelper getDbHelper() {
		return _dbHelper;
	}

	public void setDbHelper(DatabaseHelper dbHelper) {
		this._dbHelper = dbHelper;
	}

	private Context _context;
	public Context getContext() {
		return _context;
	}

	public void setContext(Context context) {
		this._context = context;
	}
}
