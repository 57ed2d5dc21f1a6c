/*
 * Wraps platform actions behind one object holding a Context: opening a web address or map link, a
 * phone call, an SMS draft, an email chooser, and sharing or viewing a PDF. Each method builds an
 * Intent and starts it through that context; failures are caught and logged, except in perpareSms,
 * which reports them as false. sharePdf and openPDF both route through processPDF, which copies
 * the file from the private files folder to the external files folder and exposes the copy through
 * a FileProvider.
 */
package ch.tourdata.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

/**
 * Klasse um zentral alle Aktionenauzulösen
 */
@SuppressLint("SimpleDateFormat")
public class ActionHandler
{
    /**
     * Set by the constructor; every method starts its Intent through it, and processPDF also uses
     * it to find both file folders.
     */
    private Context context = null;

    public ActionHandler(Context context)
    {
        this.context = context;
    }

    /**
     * Öffnet eine WEB adresse im Standard Browser
     * @param http WEB Adresse, mit oder ohne http
     */
    @SuppressLint("DefaultLocale")
    public void openwww(String http)
    {
        try
        {
            //Sicherstellen das es eine http Adresse ist.
            if(!http.toLowerCase().startsWith("http"))
            {
                http="http://"+http;
            }
            //Vom WEB Hyperlink
            Intent launchURL = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(http));
            context.startActivity(launchURL);
        }
        catch (Exception e)
        {
            Log.e("Tourdata", "Anruf gescheitert", e);
        }
    }

    /**
     * Öffnet einen Karten-Link in der Karten-App oder im Browser
     * @param https Karten-Link
     */
    public void openMaps(String https)
    {
        String adresse = https;
        try
        {
            adresse=https.replace("https","http");
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adresse)));
        }
        catch (Exception e)
        {
            Log.e("Tourdata", "Anruf gescheitert", e);
        }
    }

    /**
     * Partner anrufen
     */
    public void call(String telefonnr)
    {
        try
        {
            // ACTION_CALL places the call directly rather than opening the dialer; without the
            // call permission the resulting SecurityException lands in the general catch and is
            // logged.
            Intent callPartner = new Intent(Intent.ACTION_CALL);
            callPartner.setData(Uri.parse("tel:" + telefonnr));
            context.startActivity(callPartner);
        }
        catch (ActivityNotFoundException ex)
        {
            Log.e("Tourdata", "Anruf gescheitert", ex);
        }
        catch (Exception e)
        {
            Log.e("Tourdata", "Anruf gescheitert", e);
        }
    }

    /**
     * Sms Tour Data öffnen
     */
    public boolean perpareSms(String telefonnr,String body)
    {
        try
        {
            Intent intentSMS = new Intent(Intent.ACTION_VIEW);
            intentSMS.setType("vnd.android-dir/mms-sms");
            // Address and body are added only when non-empty; a null argument throws here, so the
            // method returns false.
            if (!telefonnr.isEmpty())
            {
                intentSMS.putExtra("address", telefonnr);
            }
            if(!body.isEmpty())
            {
                intentSMS.putExtra("sms_body", body);
            }
            context.startActivity(intentSMS);
            // true only means startActivity returned, not that a message was sent.
            return true;
        }
        catch (Exception e)
        {
            //Sie verfügen nicht über das Gerät
            return false;
        }
    }

    /**
     * Mail an Partner senden
     */
    public void sendMail(String email)
    {
        try
        {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
            intent.setType("message/rfc822");
            // Only ActivityNotFoundException is caught here; other failures propagate to the
            // caller.
            context.startActivity(Intent.createChooser(intent, "Email Client auswaehlen:"));
        }
        catch (ActivityNotFoundException ex)
        {
            Log.e("TD", "email gescheitert", ex);
        }
    }

    /**
     * Datei mit Share weitergeben
     */
    public void sharePdf(String absoluteFileName)
    {
        processPDF(absoluteFileName,Intent.ACTION_SEND);
    }

    /**
     * Datei mit einem PDF View öffnen
     */
    public void openPDF(String absoluteFileName)
    {
        processPDF(absoluteFileName,Intent.ACTION_VIEW);
    }

    public void processPDF(String absoluteFileName,String action)
    {
        try
        {
            // The name is resolved relative to the private files folder; when no such file exists
            // the method does nothing.
            File dokumentPrivate = new File(context.getFilesDir(), absoluteFileName);
            if(dokumentPrivate.exists())
            {
                // The copy goes to the app's external files folder under the same file name, and
                // that copy is what the receiving app gets.
                File exportFile = new File(context.getExternalFilesDir(null).getPath(), dokumentPrivate.getName());

                FileHandling.copy(dokumentPrivate, exportFile);


                // The authority is the package name plus ".provider", which has to match the
                // FileProvider declared for the app.
                Uri path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", exportFile);

                Intent intent = new Intent(action);
                // ACTION_SEND passes the URI as EXTRA_STREAM; any other action sets it as data,
                // grants read permission and starts in a fresh task.
                if(action == Intent.ACTION_SEND)
                {
                    intent.putExtra(Intent.EXTRA_STREAM, path);
                    intent.setType("application/pdf");
                }
                else
                {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setDataAndType(path, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                context.startActivity(intent);
            }
        }
        catch (ActivityNotFoundException ex)
        {
            Log.e("TD", "pdf oeffnen gescheitert", ex);
        }
        catch (Exception e)
        {
            Log.e("TD", "pdf oeffnen gescheitert", e);
        }
    }
}
