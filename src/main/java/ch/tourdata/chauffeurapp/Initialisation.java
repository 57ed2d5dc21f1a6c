/*
 * Configures the shared singletons for this app variant before any screen uses them. init sets the
 * app type and identifier on DatabaseInformation, installs a TourOperator with mandant and partner
 * on DataHandler, sets the test flags, design flag and FTP credentials on TDSettings, turns on the
 * new login design and assigns the icons. The order matters because setIcons only acts on the
 * TourOperator that init has just installed.
 */
package ch.tourdata.chauffeurapp;

import ch.tourdata.connect.TDSettings;
import ch.tourdata.design.TDDesignConfigurator;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.R;

import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.TourOperator;

public class Initialisation
{

    public static void init()
    {
        DatabaseInformation.getInstance().setAppType(DatabaseInformation.E_AppType.ChauffeurApp);
        DatabaseInformation.getInstance().setIdentifier("ch.tourdata.chauffeurapp.sommer");
        // A new TourOperator replaces any earlier one, so everything set on the previous instance,
        // icons included, is lost.
        DataHandler.getInstance().setTourOperator(new TourOperator());

        DataHandler.getInstance().getTourOperator().setPaMandant("so");
        DataHandler.getInstance().getTourOperator().setPartner(new Partner());
        DataHandler.getInstance().getTourOperator().getPartner().setName("Beispiel Reisen");


        TDSettings.getInstance().setTest(false);
        TDSettings.getInstance().setTestUrl(false);

        TDSettings.getInstance().setUsingNewDesgin(true);
        TDSettings.getInstance().setFtpUser("FTP_USER_PLACEHOLDER");
        TDSettings.getInstance().setFtpPassword("FTP_PASSWORD_PLACEHOLDER");

        initializeDesignConfigurator();

        setIcons();
    }


    /**
     * Does nothing if no TourOperator has been set, so calling it before init has no effect. It
     * writes drawable resource ids on the current instance, and a later setTourOperator call would
     * drop them.
     */
    public static void setIcons()
    {
        if (DataHandler.getInstance().getTourOperator() != null)
        {
            TourOperator tourOperator = DataHandler.getInstance().getTourOperator();
            tourOperator.setLoginIcon(R.drawable.to_so_process_logo);
            tourOperator.setIcon(R.drawable.to_so_icon);
            tourOperator.setProcessIcon(R.drawable.to_so_process_logo);
            tourOperator.setHomeLogo(R.drawable.home_logo);

        }
    }

    private static void initializeDesignConfigurator()
    {
        TDDesignConfigurator.getInstance().setUseNewLogin(true);
    }


}
