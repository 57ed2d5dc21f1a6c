/*
 * Process-wide singleton that keeps a Context, a second "refresh" Context and a BroadcastReceiver
 * so that code without its own context can reach them. The instance is created on the first
 * getInstance call, and each getter returns null until the matching setter has been called.
 */
package ch.tourdata.connect;

import android.content.BroadcastReceiver;
import android.content.Context;

public class ContextHolder
{
    private static ContextHolder instance;

    private Context context;
    private BroadcastReceiver contextReceiver;
    private Context contextRefresh;

    private ContextHolder()
    {

    }


    public static ContextHolder getInstance()
    {
        if (instance == null)
        {
            instance = new ContextHolder();
        }
        return instance;
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public Context getContextRefresh()
    {
        return contextRefresh;
    }

    public void setContextRefresh(Context contextRefresh)
    {
        this.contextRefresh = contextRefresh;
    }

    public BroadcastReceiver getContextReceiver()
    {
        return contextReceiver;
    }

    public void setContextReceiver(BroadcastReceiver contextReceiver)
    {
        this.contextReceiver = contextReceiver;
    }
}
