/*
 * Stand-in for the tour operator's FTP server of the update check (UpdateApp reads
 * <mandant>/Chauffeur/Version.txt there), built on Apache FtpServer (org.apache.ftpserver:ftpserver-core,
 * test scope): 127.0.0.1, a port chosen at start, one folder (e.g. stubs/ftp) served read-only to one user.
 * The app is pointed at it by the system property chauffeurapp.ftp.host = host().
 */
package ch.tourdata.stub;

import java.io.File;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public final class FtpStub {

    private final FtpServer server;
    private final int port;

    private FtpStub(FtpServer server, int port) {
        this.server = server;
        this.port = port;
    }

    /** Serves folder to user/password (the FTP login the app is built with). */
    public static FtpStub start(File folder, String user, String password) throws FtpException {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(folder.getAbsolutePath());
        factory.getUserManager().save(account);
        FtpServer server = factory.createServer();
        server.start();
        return new FtpStub(server, factory.getListener("default").getPort());
    }

    /** "127.0.0.1:port", the value of chauffeurapp.ftp.host. */
    public String host() {
        return "127.0.0.1:" + port;
    }

    public void stop() {
        server.stop();
    }
}
