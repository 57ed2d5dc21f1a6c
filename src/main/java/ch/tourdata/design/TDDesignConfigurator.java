/*
 * Holds app-wide display settings in one lazily created instance: navigation style, login variant,
 * colour switching, text colour and the action bar logo flag. The constructor sets the starting
 * values, reading the app type from DatabaseInformation, and the setters change them for as long
 * as the instance lives. The bar background colour is not stored but computed on each call from
 * the tour operator in DataHandler.
 */
package ch.tourdata.design;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import ch.tourdata.connect.ContextHolder;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.TdLog;

public class TDDesignConfigurator {

	/**
	 * Created on the first getInstance call, so DatabaseInformation must be ready by then because
	 * the constructor reads the app type.
	 */
	private static TDDesignConfigurator instance = null;

	private boolean UseNewLogin = false;

	private boolean isHorizontalNavigation;

	private boolean changeColor = false;

	private int textColor = Color.WHITE;

	private boolean useActionLogo = true;

	public static TDDesignConfigurator getInstance() {

		if (instance == null) {
			instance = new TDDesignConfigurator();
		}
		return instance;
	}

	private TDDesignConfigurator() {
		TdLog.logI("TDDesignConfigurator INIT");
		isHorizontalNavigation = false;
		textColor = R.color.white;
		// Only the two ElneVan app types touch the login flag here, setting it to false.
		if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ToElneVan
				|| DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ElneVan) {
			TdLog.logI("TDDesignConfigurator INIT 1");

			setUseNewLogin(false);
		}

		if (DatabaseInformation.getInstance().getAppType() != DatabaseInformation.E_AppType.ChauffeurApp
				|| DatabaseInformation.getInstance().getAppType() != DatabaseInformation.E_AppType.ReiseleiterApp) {
			changeColor = false;
		}

		// Overrides the field's initial true, so the logo flag starts false until setUseActionLogo
		// is called.
		setUseActionLogo(false);
	}

	public boolean isHorizontalNavigation() {
		return isHorizontalNavigation;
	}

	public void setHorizontalNavigation(boolean isHorizontalNavigation) {
		this.isHorizontalNavigation = isHorizontalNavigation;
	}

	public boolean isUseNewLogin() {
		return UseNewLogin;
	}

	public void setUseNewLogin(boolean useNewLogin) {
		UseNewLogin = useNewLogin;
	}

	public int getBackGroundColor1() {
		// A non-empty colour string is parsed with Color.parseColor, so #FF0000 gives opaque red,
		// and an unparseable string throws IllegalArgumentException. An empty string falls back to
		// the Icon colour resource, read through the context in ContextHolder.
		if (DataHandler.getInstance().getTourOperator().getBalkenFarbe().length() > 0) {
			return Color.parseColor(DataHandler.getInstance().getTourOperator().getBalkenFarbe());
		}
		return ContextCompat.getColor(ContextHolder.getInstance().getContext(), R.color.Icon);
	}

	public boolean isChangeColor() {
		return changeColor;
	}

	public void setChangeColor(boolean changecolor) {
		changeColor = changecolor;
	}

	public int getTextColor() {
		return textColor;
	}

	public boolean isUseActionLogo() {
		return useActionLogo;
	}

	public void setUseActionLogo(boolean useActionLogo) {
		this.useActionLogo = useActionLogo;
	}

}
