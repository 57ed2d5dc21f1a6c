/*
 * Stand-in for the ElneVan SOAP web service (a .NET ASMX service, SOAP 1.1, document style) that the
 * app reaches through elnevan.tourdata.ch.wstdobject.WS_ElneVan. Plain JDK: com.sun.net.httpserver,
 * bound to 127.0.0.1 on a port chosen at start. Every answer is computed from the request and the
 * data file stubs/server/data/elnevan.xml (tour operators, logins, Einsaetze, dossiers, menus, staff,
 * travel guides); the files it names are served from stubs/server/files under /files/.
 * Messages (SMS, mail to the admin) are kept in memory and appended to target/stub-messages.txt.
 */
package ch.tourdata.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ElneVanStub {

    /** One recorded message (SMS or mail to the admin). */
    public static final class Message {
        public final int number;
        public final String type;
        public final String sender;
        public final List<String> recipients;
        public final String text;

        Message(int number, String type, String sender, List<String> recipients, String text) {
            this.number = number;
            this.type = type;
            this.sender = sender;
            this.recipients = Collections.unmodifiableList(recipients);
            this.text = text;
        }

        @Override
        public String toString() {
            return number + "\t" + type + "\tvon: " + sender + "\tan: " + String.join(", ", recipients)
                    + "\t" + String.valueOf(text).replace('\n', ' ');
        }
    }

    private static class Fault extends Exception {
        Fault(String text) {
            super(text);
        }
    }

    private static final String DATA = "data/elnevan.xml";
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Pattern REL_DATE = Pattern.compile("@([+-]?\\d+)(?: (\\d{1,2}):(\\d{2})| (dmy))?");
    private static final String[] REPORT_FIELDS = {"AnzahlPaxIst", "KMGarageAb", "KMGarageAn", "EntlassungZeit",
            "EntlassungOrt", "SpesenFS", "SpesenME", "SpesenNE", "SpesenTG", "SpesenUEB", "ChauffeurNachricht"};

    private final File home;
    private final File files;
    private final File messageFile;
    private final Document data;
    private final HttpServer server;
    private final ExecutorService pool;
    private final List<Message> messages = new ArrayList<Message>();
    private final List<String> history = new ArrayList<String>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    /* per request, under the lock */
    private String base;
    private boolean withBytes;

    public static ElneVanStub start() throws IOException {
        return start(0);
    }

    public static ElneVanStub start(int port) throws IOException {
        return new ElneVanStub(port);
    }

    /** Starts the stand-in and prints its URL; an optional argument fixes the port. */
    public static void main(String[] args) throws IOException {
        ElneVanStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.url());
        System.out.println("Nachrichten: " + stub.messagesFile().getAbsolutePath());
    }

    private ElneVanStub(int port) throws IOException {
        home = findHome();
        files = new File(home, "files");
        messageFile = new File(home.getAbsoluteFile().getParentFile().getParentFile(), "target/stub-messages.txt");
        try (InputStream in = new FileInputStream(new File(home, DATA))) {
            data = parse(in);
        }
        resolveDates(data.getDocumentElement());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    // ---------------------------------------------------------------- public API

    public String url() {
        return "http://127.0.0.1:" + port() + "/ElneVan.asmx";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public File messagesFile() {
        return messageFile;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized List<Message> messages() {
        return new ArrayList<Message>(messages);
    }

    /** DossierGeschichteAdd entries: "mandant/dsid [code] text". */
    public synchronized List<String> dossierHistory() {
        return new ArrayList<String>(history);
    }

    /** Push token last registered by getEinsaetze2 for a login (user name, or "mandant/dsid"); null after removepushtoken. */
    public synchronized String pushToken(String login) {
        return tokens.get(login);
    }

    /** Stored DPPersIndStatus of an Einsatz, -1 if there is none. */
    public synchronized int status(long diid) {
        Element e = einsatzById(diid);
        return e == null ? -1 : Integer.parseInt(txt(e, "DPPersIndStatus").trim());
    }

    /** Stored trip report: Berichteintrag name to value, plus the report fields sent with it. */
    public synchronized Map<String, String> report(long diid) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        Element e = einsatzById(diid);
        if (e == null) {
            return map;
        }
        for (Element b : kids(kid(kid(e, "Fahrtbericht"), "ListWSBerichteintraege"), null)) {
            if (txt(b, "Value") != null) {
                map.put(txt(b, "Name"), txt(b, "Value"));
            }
        }
        for (String f : REPORT_FIELDS) {
            String v = txt(e, f);
            if (v != null && !v.trim().isEmpty()) {
                map.put(f, v);
            }
        }
        return map;
    }

    /** Passengers of an Einsatz, one map of element values each, with the stop's Trbid. */
    public synchronized List<Map<String, String>> passengers(long diid) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Element e = einsatzById(diid);
        for (Element trb : kids(kid(e, "Transportbewegungen"), null)) {
            for (Element pax : kids(kid(trb, "TransportbewegungenPax"), null)) {
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("Trbid", txt(trb, "Trbid"));
                for (Element v : kids(pax, null)) {
                    map.put(name(v), v.getTextContent().trim());
                }
                list.add(map);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST erwartet".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String xml;
            int code = 200;
            try {
                Element op = firstKid(kid(parse(ex.getRequestBody()).getDocumentElement(), "Body"));
                if (op == null) {
                    throw new Fault("Leere Anfrage");
                }
                synchronized (this) {
                    base = "http://" + (host != null ? host : "127.0.0.1:" + port());
                    withBytes = false;
                    String result = answer(op);
                    String ns = op.getNamespaceURI() == null ? "" : op.getNamespaceURI();
                    String n = name(op);
                    xml = envelope("<" + n + "Response xmlns=\"" + esc(ns) + "\">"
                            + (result == null ? "" : "<" + n + "Result>" + result + "</" + n + "Result>")
                            + "</" + n + "Response>");
                }
            } catch (Fault | IOException f) {
                code = 500;
                xml = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>Server: "
                        + esc(f.getMessage()) + " bei TD</faultstring></soap:Fault>");
            }
            send(ex, code, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            String xml = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>Server: "
                    + esc(String.valueOf(e)) + " bei TD</faultstring></soap:Fault>");
            send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        byte[] bytes = null;
        File f = new File(files, rel);
        if (!f.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator)) {
            f = null;
        } else if (rel.startsWith("guide/") && rel.endsWith(".zip")) {
            bytes = zip(new File(files, rel.substring(0, rel.length() - 4)));
        } else if (f.isFile()) {
            bytes = read(f);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("Nicht gefunden: " + rel).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = rel.substring(rel.lastIndexOf('.') + 1).toLowerCase();
        Map<String, String> types = new HashMap<String, String>();
        types.put("html", "text/html; charset=utf-8");
        types.put("pdf", "application/pdf");
        types.put("png", "image/png");
        types.put("zip", "application/zip");
        types.put("svg", "image/svg+xml");
        types.put("json", "application/json");
        send(ex, 200, types.containsKey(ext) ? types.get(ext) : "application/octet-stream", bytes);
    }

    /** The guide zip is built from its folder at request time, with fixed entry times so its size stays the same. */
    private static byte[] zip(File dir) throws IOException {
        if (!dir.isDirectory()) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        listFiles(dir, "", names);
        Collections.sort(names);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String n : names) {
                ZipEntry entry = new ZipEntry(n);
                entry.setTime(315532800000L);
                zip.putNextEntry(entry);
                if (!n.endsWith("/")) {
                    zip.write(read(new File(dir, n)));
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void listFiles(File dir, String prefix, List<String> names) {
        File[] list = dir.listFiles();
        for (File f : list == null ? new File[0] : list) {
            if (f.isDirectory()) {
                names.add(prefix + f.getName() + "/");
                listFiles(f, prefix + f.getName() + "/", names);
            } else {
                names.add(prefix + f.getName());
            }
        }
    }

    // ---------------------------------------------------------------- operations

    private String answer(Element op) throws Fault {
        String n = name(op);
        switch (n) {
            case "getTouroperator2":
                return items("WSTouroperator", touroperators(txt(op, "mandant"), null));
            case "getTouroperator3":
                return items("WSTouroperator", touroperators(txt(op, "mandant"), txt(op, "pavcode")));
            case "getTouroperator6":
                return content(touroperators(txt(op, "mandant"), txt(op, "designtyp")).get(0));
            case "getLogin":
                return content(partnerOf(login(op)));
            case "getEinsaetze2":
                return appHolder(op);
            case "getEinzelEinsatz": {
                Element u = user(op);
                Element e = einsatz(u, txt(op, "id"), txt(op, "mandant"));
                return "<" + listTag(u) + ">" + item(itemTag(u), e) + "</" + listTag(u) + ">";
            }
            case "getEinzelDispoEinsatz":
                return content(einsatz(user(op), txt(op, "diid"), txt(op, "dimandant")));
            case "getDispoEinsaetze":
            case "getReiseleiterEinsaetze": {
                Element u = user(op);
                return items(itemTag(u), recs(u.getAttribute("apptyp").equals("ReiseleiterApp")
                        ? "reiseleitereinsatz" : "einsatz", "login", u.getAttribute("login")));
            }
            case "checkUpdateMenu":
                return checkUpdateMenu(op);
            case "getMenus": {
                Element who = login(op);
                String mandant = txt(kid(op, "logindata"), "mandant");
                String staff = who.getTagName().equals("user") ? "<ListPersonen>" + content(first(recs("staff", "mandant", mandant))) + "</ListPersonen>" : "";
                return "<ListMenues>" + content(first(recs("menus", "mandant", mandant))) + "</ListMenues>" + staff;
            }
            case "getMenus2":
                return content(first(recs("menus", "mandant", txt(op, "mandant"))));
            case "getPersonen":
                user(txt(op, "mandant"), txt(op, "visum"), txt(op, "pw"));
                return content(first(recs("staff", "mandant", txt(op, "mandant"))));
            case "updateDispoEinsatzPersIndStatus":
                return updateStatus(op);
            case "setDispoEinsatzAbschluss2":
                return abschluss(op);
            case "SendSMS":
                return sendSms(op);
            case "SendSMSList":
                return sendSmsList(op);
            case "SendVerspaetungSMS":
                return sendVerspaetung(op);
            case "SendEmailAnAdmin3": {
                Element who = login(op);
                Element to = first(touroperators(txt(kid(op, "logindata"), "mandant"), null));
                String admin = txt(kid(to, "WSTouroperatorPartner"), "Email");
                String von = txt(op, "von");
                record("EMAIL", von != null && !von.trim().isEmpty() ? von : displayName(partnerOf(who)),
                        Collections.singletonList(admin), txt(op, "text"));
                return "true";
            }
            case "removepushtoken":
                tokens.remove(tokenKey(login(op)));
                return null;
            case "getDossier":
            case "getDossier2":
                return content(dossier(txt(op, "mandant"), txt(op, "teilnehmername"), txt(op, "dsid")));
            case "GetAttachment":
                return attachment(op);
            case "DossierGeschichteAdd": {
                String mandant = txt(op, "mandant");
                String dsid = txt(op, "dsid");
                for (Element d : recs("dossier", "mandant", mandant)) {
                    if (same(txt(d, "Dsid"), dsid)) {
                        String entry = mandant + "/" + dsid.trim() + " [" + txt(op, "dsgcode") + "] " + txt(op, "text");
                        history.add(entry);
                        appendFile("GESCHICHTE\t" + entry);
                        return "true";
                    }
                }
                return "false";
            }
            case "getJPM_":
                return jpm(op);
            default:
                throw new Fault("Unbekannte Operation " + n);
        }
    }

    private String appHolder(Element op) throws Fault {
        Element who = login(op);
        Element ld = kid(op, "logindata");
        StringBuilder sb = new StringBuilder();
        if (who.getTagName().equals("dossier")) {
            sb.append("<ListDossier>").append(item("WSDossier", who)).append("</ListDossier>");
        } else {
            String kind = who.getAttribute("apptyp").equals("ReiseleiterApp") ? "reiseleitereinsatz" : "einsatz";
            sb.append('<').append(listTag(who)).append('>')
                    .append(items(itemTag(who), recs(kind, "login", who.getAttribute("login"))))
                    .append("</").append(listTag(who)).append('>');
        }
        String token = txt(kid(op, "devicedata"), "push_token");
        if (token != null && !token.trim().isEmpty()) {
            tokens.put(tokenKey(who), token.trim());
        }
        sb.append("<LoginPartner>").append(content(partnerOf(who))).append("</LoginPartner>");
        List<Element> to = touroperators(txt(ld, "mandant"), null);
        sb.append("<Touroperator>").append(content(to.get(0))).append("</Touroperator>");
        return sb.toString();
    }

    private String checkUpdateMenu(Element op) {
        Element menus = first(recs("menus", "mandant", txt(op, "mandant")));
        if (menus == null) {
            return "false";
        }
        Date since = isoDate(txt(op, "syncdate"));
        if (since == null) {
            return "true";
        }
        for (Element m : kids(menus, "WSMainMenu")) {
            Date changed = isoDate(txt(m, "MutDat"));
            if (changed != null && changed.after(since)) {
                return "true";
            }
        }
        return "false";
    }

    private String updateStatus(Element op) throws Fault {
        Element u = user(txt(op, "mandant"), txt(op, "visum"), txt(op, "pw"));
        Element sent = kid(op, "pWSDispoEinsatz");
        if (sent == null) {
            throw new Fault("Kein Einsatz übergeben");
        }
        Element e = einsatz(u, txt(sent, "Diid"), txt(sent, "Dimandant"));
        int status;
        try {
            status = Integer.parseInt(txt(sent, "DPPersIndStatus").trim());
        } catch (RuntimeException ex) {
            throw new Fault("Status fehlt");
        }
        if (status < 0 || status > 39) {
            throw new Fault("Status " + status + " ist ungültig");
        }
        set(e, "DPPersIndStatus", String.valueOf(status));
        return content(e);
    }

    /** Stores the trip report, the report fields and each passenger's boarding, count and payment. */
    private String abschluss(Element op) throws Fault {
        Element u = user(op);
        Element sent = kid(op, "pWSDispoEinsatz");
        if (sent == null) {
            throw new Fault("Kein Einsatz übergeben");
        }
        Element e = einsatz(u, txt(sent, "Diid"), txt(sent, "Dimandant"));
        for (String f : REPORT_FIELDS) {
            if (txt(sent, f) != null) {
                set(e, f, txt(sent, f));
            }
        }
        Element bericht = kid(sent, "Fahrtbericht");
        if (bericht != null && !isNil(bericht)) {
            Element old = kid(e, "Fahrtbericht");
            if (old != null) {
                e.replaceChild(copy(bericht), old);
            } else {
                e.appendChild(copy(bericht));
            }
        }
        for (Element trb : kids(kid(sent, "Transportbewegungen"), null)) {
            Element stop = null;
            for (Element s : kids(kid(e, "Transportbewegungen"), null)) {
                if (same(txt(s, "Trbid"), txt(trb, "Trbid"))) {
                    stop = s;
                }
            }
            if (stop == null) {
                continue;
            }
            set(stop, "AnzahlPaxIst", txt(trb, "AnzahlPaxIst"));
            set(stop, "BetragIst", txt(trb, "BetragIst"));
            Element paxList = kid(stop, "TransportbewegungenPax");
            if (paxList == null) {
                paxList = (Element) stop.appendChild(data.createElement("TransportbewegungenPax"));
            }
            for (Element p : kids(kid(trb, "TransportbewegungenPax"), null)) {
                Element pax = null;
                for (Element q : kids(paxList, null)) {
                    if (same(txt(q, "Dsid"), txt(p, "Dsid")) && same(txt(q, "Name"), txt(p, "Name"))
                            && same(txt(q, "Vorname"), txt(p, "Vorname"))) {
                        pax = q;
                    }
                }
                if (pax == null) {
                    Element walkIn = copy(p);
                    set(walkIn, "Dsmandant", txt(e, "Dimandant"));
                    paxList.appendChild(walkIn);
                    continue;
                }
                for (String f : new String[]{"Eingestiegen", "AnzahlPaxIst", "BetragIst", "AnzahlTicket"}) {
                    if (txt(p, f) != null) {
                        set(pax, f, txt(p, f));
                    }
                }
            }
        }
        return "true";
    }

    private String sendSms(Element op) throws Fault {
        String user = txt(op, "user");
        String von = txt(op, "von");
        if (user != null && !user.trim().isEmpty()) {
            Element u = user(txt(op, "mandant"), user, txt(op, "pw"));
            if (von == null || von.trim().isEmpty()) {
                von = displayName(u);
            }
        }
        String zu = txt(op, "zu");
        if (zu == null || zu.trim().isEmpty()) {
            throw new Fault("Keine Telefonnummer angegeben");
        }
        record("SMS", von, Collections.singletonList(zu.trim()), txt(op, "text"));
        return "ok";
    }

    private String sendSmsList(Element op) throws Fault {
        Element who = login(op);
        List<String> to = new ArrayList<String>();
        for (Element nr : kids(kid(op, "listzu"), null)) {
            if (!nr.getTextContent().trim().isEmpty()) {
                to.add(nr.getTextContent().trim());
            }
        }
        if (to.isEmpty()) {
            throw new Fault("Keine Empfänger angegeben");
        }
        record("SMS", displayName(partnerOf(who)), to, txt(op, "text"));
        return "ok";
    }

    /** Answers the number of the recorded message. */
    private String sendVerspaetung(Element op) throws Fault {
        login(op);
        List<String> to = new ArrayList<String>();
        for (Element p : kids(kid(op, "listzu"), null)) {
            String tel = txt(p, "Telefon");
            if (tel != null && !tel.trim().isEmpty()) {
                String who = txt(p, "VornameName");
                to.add(who == null || who.trim().isEmpty() ? tel.trim() : who.trim() + " <" + tel.trim() + ">");
            }
        }
        if (to.isEmpty()) {
            throw new Fault("Keine Empfänger mit Telefonnummer");
        }
        int minuten = intOf(txt(op, "minuten"));
        String von = txt(op, "von") == null ? "" : txt(op, "von");
        String text;
        switch (intOf(txt(op, "sprache"))) {
            case 2:
                text = "Votre car aura environ " + minuten + " minutes de retard. " + von;
                break;
            case 3:
                text = "Il vostro pullman arriverà con circa " + minuten + " minuti di ritardo. " + von;
                break;
            default:
                text = "Ihr Car trifft ca. " + minuten + " Minuten später ein. Wir bitten um Entschuldigung. " + von;
        }
        return String.valueOf(record("SMS", von, to, text.trim()));
    }

    private String attachment(Element op) throws Fault {
        Element d = login(op);
        for (Element ll : kids(kid(d, "DossierLandleistung"), null)) {
            if (!same(txt(ll, "KurzBezeichnung"), txt(op, "kurzbez"))) {
                continue;
            }
            for (Element a : kids(kid(ll, "Attachment"), null)) {
                if (same(txt(a, "Laufnr"), txt(op, "laufnr")) && same(txt(a, "Typ"), txt(op, "code"))) {
                    withBytes = true;
                    return content(a);
                }
            }
        }
        throw new Fault("Anhang nicht gefunden");
    }

    private String jpm(Element op) throws Fault {
        String mandant = txt(op, "mandant");
        Element d = dossier(mandant, txt(op, "username"), txt(op, "dossiernr"));
        String reise = txt(op, "reise");
        if (reise == null || reise.trim().isEmpty()) {
            reise = txt(d, "ReiseKurzBez");
        }
        StringBuilder guides = new StringBuilder();
        for (Element g : recs("guide", "mandant", mandant)) {
            if (!g.getAttribute("reise").equalsIgnoreCase(reise.trim())) {
                continue;
            }
            String id = g.getAttribute("id");
            byte[] zip;
            try {
                zip = zip(new File(files, "guide/" + id));
            } catch (IOException ex) {
                zip = null;
            }
            if (zip != null) {
                guides.append("<WSJpmGuide><size>").append(zip.length).append("</size><id>").append(esc(id))
                        .append("</id><url>").append(esc(base + "/files/guide/" + id + ".zip")).append("</url></WSJpmGuide>");
            }
        }
        if (guides.length() == 0) {
            throw new Fault("Kein Reiseführer für " + reise);
        }
        String token = Integer.toHexString((mandant + "/" + txt(d, "Dsid") + "/" + txt(op, "device_uuid")).hashCode());
        return "<version>1</version><token>" + token + "</token><name>" + esc(txt(d, "Bezeichnung")) + "</name><guides>"
                + guides + "</guides>";
    }

    // ---------------------------------------------------------------- data lookups

    private List<Element> touroperators(String mandant, String pavcode) throws Fault {
        List<Element> list = new ArrayList<Element>();
        boolean all = mandant == null || mandant.trim().isEmpty();
        for (Element t : recs("touroperator", null, null)) {
            if (all ? !"true".equals(t.getAttribute("public")) : !same(txt(t, "Pamandant"), mandant)) {
                continue;
            }
            if (pavcode != null && !Arrays.asList(t.getAttribute("pavcodes").split(" ")).contains(pavcode.trim())) {
                continue;
            }
            list.add(t);
        }
        if (list.isEmpty() && !all) {
            throw new Fault("Veranstalter " + mandant + " ist unbekannt");
        }
        return list;
    }

    /** Checks the logindata: a booking login (dossier number + surname) for the traveller apps, else user + password. */
    private Element login(Element op) throws Fault {
        Element ld = kid(op, "logindata");
        if (ld == null) {
            throw new Fault("Logindaten fehlen");
        }
        String typ = txt(ld, "apptyp");
        if ("ElneVan".equals(typ) || "ToElneVan".equals(typ)) {
            return dossier(txt(ld, "mandant"), txt(ld, "user"), txt(ld, "pw"));
        }
        Element u = user(txt(ld, "mandant"), txt(ld, "user"), txt(ld, "pw"));
        if (typ != null && !"None".equals(typ) && !typ.equals(u.getAttribute("apptyp"))) {
            throw new Fault("Benutzer ist für diese App nicht freigegeben");
        }
        return u;
    }

    private Element user(Element op) throws Fault {
        Element who = login(op);
        if (!who.getTagName().equals("user")) {
            throw new Fault("Nur für Mitarbeiter");
        }
        return who;
    }

    private Element user(String mandant, String login, String pw) throws Fault {
        for (Element u : recs("user", "mandant", mandant)) {
            if (same(u.getAttribute("login"), login) && u.getAttribute("password").equals(pw)) {
                return u;
            }
        }
        throw new Fault("Benutzername oder Passwort falsch");
    }

    private Element dossier(String mandant, String surname, String nr) throws Fault {
        for (Element d : recs("dossier", "mandant", mandant)) {
            if (!same(txt(d, "Dsid"), nr)) {
                continue;
            }
            List<Element> people = new ArrayList<Element>(kids(kid(d, "DossierTeilnehmer"), null));
            people.add(kid(d, "DossierPartner"));
            for (Element p : people) {
                if (p != null && same(txt(p, "Name"), surname)) {
                    return d;
                }
            }
        }
        throw new Fault("Dossiernummer oder Name falsch");
    }

    private Element einsatz(Element u, String id, String mandant) throws Fault {
        boolean rl = u.getAttribute("apptyp").equals("ReiseleiterApp");
        for (Element e : recs(rl ? "reiseleitereinsatz" : "einsatz", "login", u.getAttribute("login"))) {
            if (same(txt(e, rl ? "Prid" : "Diid"), id)
                    && (mandant == null || mandant.trim().isEmpty() || same(txt(e, rl ? "Prmandant" : "Dimandant"), mandant))) {
                return e;
            }
        }
        throw new Fault("Einsatz " + id + " nicht gefunden");
    }

    private Element einsatzById(long diid) {
        for (Element e : recs("einsatz", null, null)) {
            if (same(txt(e, "Diid"), String.valueOf(diid))) {
                return e;
            }
        }
        return null;
    }

    private Element partnerOf(Element who) {
        return who.getTagName().equals("dossier") ? kid(who, "DossierPartner") : who;
    }

    private String tokenKey(Element who) {
        return who.getTagName().equals("dossier") ? who.getAttribute("mandant") + "/" + txt(who, "Dsid").trim()
                : who.getAttribute("login");
    }

    private static String listTag(Element u) {
        return u.getAttribute("apptyp").equals("ReiseleiterApp") ? "ListReiseleiterEinsaetze" : "ListDispoEinsaetze";
    }

    private static String itemTag(Element u) {
        return u.getAttribute("apptyp").equals("ReiseleiterApp") ? "WSReiseleiterEinsatz" : "WSDispoEinsatz";
    }

    private static String displayName(Element p) {
        String v = txt(p, "Vorname");
        return ((v == null ? "" : v.trim() + " ") + String.valueOf(txt(p, "Name")).trim()).trim();
    }

    private List<Element> recs(String tag, String attr, String value) {
        List<Element> list = new ArrayList<Element>();
        for (Element e : kids(data.getDocumentElement(), tag)) {
            if (attr == null || same(e.getAttribute(attr), value)) {
                list.add(e);
            }
        }
        return list;
    }

    private int record(String type, String sender, List<String> to, String text) {
        Message m = new Message(messages.size() + 1, type, sender, new ArrayList<String>(to), text);
        messages.add(m);
        appendFile(m.toString());
        return m.number;
    }

    private void appendFile(String line) {
        messageFile.getParentFile().mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(messageFile, true), StandardCharsets.UTF_8)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\t" + line + "\n");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- writing answers

    private String items(String tag, List<Element> recs) {
        StringBuilder sb = new StringBuilder();
        for (Element r : recs) {
            sb.append(item(tag, r));
        }
        return sb.toString();
    }

    private String item(String tag, Element rec) {
        return "<" + tag + ">" + content(rec) + "</" + tag + ">";
    }

    /** Writes the children of a data element; leaves with no text are left out. */
    private String content(Element parent) {
        StringBuilder sb = new StringBuilder();
        write(sb, parent);
        return sb.toString();
    }

    private void write(StringBuilder sb, Element parent) {
        for (Element c : kids(parent, null)) {
            String n = name(c);
            if (n.equals("Base64Attachment") && !withBytes) {
                continue;
            }
            List<Element> sub = kids(c, null);
            String text = sub.isEmpty() ? value(c.getTextContent().trim()) : null;
            if (text != null && text.isEmpty()) {
                continue;
            }
            sb.append('<').append(n).append('>');
            if (text != null) {
                sb.append(esc(text));
            } else {
                write(sb, c);
            }
            sb.append("</").append(n).append('>');
        }
    }

    /** "file:name" becomes the URL this server serves the file at, "b64:name" the file's content in Base64. */
    private String value(String text) {
        if (text.startsWith("file:")) {
            return base + "/files/" + text.substring(5);
        }
        if (text.startsWith("b64:")) {
            try {
                return Base64.getEncoder().encodeToString(read(new File(files, text.substring(4))));
            } catch (IOException ex) {
                return "";
            }
        }
        return text;
    }

    // ---------------------------------------------------------------- DOM and small helpers

    private static Document parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            return f.newDocumentBuilder().parse(in);
        } catch (Exception ex) {
            throw new IOException("XML nicht lesbar: " + ex.getMessage(), ex);
        }
    }

    private static String name(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static List<Element> kids(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        if (parent == null) {
            return list;
        }
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && (name == null || name.equals(name(n)))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element kid(Element parent, String name) {
        return first(kids(parent, name));
    }

    private static Element firstKid(Element parent) {
        return kid(parent, null);
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** Text of a child element; null when it is missing or marked nil. */
    private static String txt(Element parent, String name) {
        Element k = kid(parent, name);
        return k == null || isNil(k) ? null : k.getTextContent();
    }

    private static boolean isNil(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            String n = name(attrs.item(i));
            n = n.substring(n.indexOf(':') + 1);
            if ((n.equals("nil") || n.equals("null")) && "true".equals(attrs.item(i).getNodeValue())) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private void set(Element parent, String name, String value) {
        Element k = kid(parent, name);
        if (k == null) {
            k = (Element) parent.appendChild(data.createElement(name));
        }
        k.setTextContent(value == null ? "" : value);
    }

    /** Copies a request element into the data, without namespaces and nil elements. */
    private Element copy(Element src) {
        Element c = data.createElement(name(src));
        List<Element> sub = kids(src, null);
        if (sub.isEmpty()) {
            c.setTextContent(src.getTextContent());
        }
        for (Element k : sub) {
            if (!isNil(k)) {
                c.appendChild(copy(k));
            }
        }
        return c;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Date isoDate(String s) {
        if (s == null || s.trim().length() < 19) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(s.trim().substring(0, 19));
        } catch (Exception ex) {
            return null;
        }
    }

    /** Data dates like "@+2 08:30" (days from today, time), "@-1" or "@+0 dmy" become real dates at start. */
    private static void resolveDates(Node n) {
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.TEXT_NODE) {
                Matcher m = REL_DATE.matcher(c.getNodeValue().trim());
                if (m.matches()) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
                    cal.set(Calendar.MINUTE, m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
                    cal.set(Calendar.SECOND, 0);
                    cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1).replace("+", "")));
                    String pattern = m.group(4) != null ? "dd.MM.yyyy" : "yyyy-MM-dd'T'HH:mm:ss";
                    c.setNodeValue(new SimpleDateFormat(pattern).format(cal.getTime()));
                }
            } else {
                resolveDates(c);
            }
        }
    }

    private static byte[] read(File f) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) {
                out.write(buf, 0, r);
            }
            return out.toByteArray();
        }
    }

    /** stubs/server: from -Delnevan.stub.home, the working directory, or upwards from this class's location. */
    private static File findHome() {
        String p = System.getProperty("elnevan.stub.home");
        if (p != null) {
            return new File(p).getAbsoluteFile();
        }
        File cwd = new File("stubs/server").getAbsoluteFile();
        if (new File(cwd, DATA).isFile()) {
            return cwd;
        }
        try {
            File d = new File(ElneVanStub.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; d != null; d = d.getParentFile()) {
                if (new File(d, "stubs/server/" + DATA).isFile()) {
                    return new File(d, "stubs/server");
                }
                if (new File(d, DATA).isFile()) {
                    return d;
                }
            }
        } catch (Exception ex) {
            // fall through
        }
        throw new IllegalStateException(DATA + " nicht gefunden (stubs/server)");
    }
}
