package ch.tourdata.elnevan.additional;

public final class R {
	@SuppressWarnings("all")
	public static final class styleable {
		public static final int[] GeometricProgressView = {
			2130903198, 2130903199, 2130903200, 2130903201,
			2130903202, 2130903203
		};
		public static final int GeometricProgressView_gp_color = 0;
		public static final int GeometricProgressView_gp_duration = 1;
		public static final int GeometricProgressView_gp_figure_padding = 2;
		public static final int GeometricProgressView_gp_number_of_angles = 3;
		public static final int GeometricProgressView_gp_style = 4;
		public static final int GeometricProgressView_gp_type = 5;
	};
	@SuppressWarnings("all")
	public static final class attr {
		public static final int gp_color = 2130903198;
		public static final int gp_duration = 2130903199;
		public static final int gp_figure_padding = 2130903200;
		public static final int gp_number_of_angles = 2130903201;
		public static final int gp_style = 2130903202;
		public static final int gp_type = 2130903203;
	};
	@SuppressWarnings("all")
	public static final class drawable {
		public static final int ic_launcher = 2131165313;
	};
	@SuppressWarnings("all")
	public static final class id {
		public static final int kite = 2131231098;
		public static final int triangle = 2131231305;
	};
	@SuppressWarnings("all")
	public static final class string {
		public static final int Abfahrt = 2131492864;
		public static final int Abflug = 2131492865;
		public static final int Abmelden = 2131492867;
		public static final int Aktualisieren = 2131492872;
		public static final int Ankunft = 2131492874;
		public static final int Ankunftsflughafen = 2131492875;
		public static final int Anlass = 2131492876;
		public static final int App_name = 2131492884;
		public static final int AusEinsteigeort = 2131492885;
		public static final int BetaVersion = 2131492891;
		public static final int BookingNumber = 2131492892;
		public static final int Buchen = 2131492893;
		public static final int BusNr = 2131492894;
		public static final int CheckIn = 2131492896;
		public static final int Datum = 2131492897;
		public static final int Dauer = 2131492898;
		public static final int Dokumente = 2131492902;
		public static final int DossierNichtGefunden = 2131492904;
		public static final int FlugNr = 2131492915;
		public static final int Flughafen = 2131492916;
		public static final int Gesellschaft = 2131492917;
		public static final int Hinweis = 2131492919;
		public static final int ImageReise = 2131492927;
		public static final int Info = 2131492928;
		public static final int Inhaltsverzeichnis = 2131492929;
		public static final int Karten = 2131492932;
		public static final int Kategorie = 2131492933;
		public static final int KeineVerbindung;
		public static final int Klasse = 2131492936;
		public static final int KontaktAdresse = 2131492937;
		public static final int Konzert = 2131492938;
		public static final int KurzGeburi = 2131492941;
		public static final int LadeDossier = 2131492942;
		public static final int LadeMenus = 2131492943;
		public static final int Login = 2131492944;
		public static final int LoginBuchungsnummer = 2131492945;
		public static final int LoginNachnameAbfuellen = 2131492946;
		public static final int Nachname = 2131492950;
		public static final int Neuesupdate;
		public static final int NoMapData = 2131492959;
		public static final int Reise = 2131492965;
		public static final int Reisefuehrer = 2131492967;
		public static final int Reiseprogramm = 2131492970;
		public static final int Schalter = 2131492976;
		public static final int Sitzplan = 2131492978;
		public static final int Sitzplatz = 2131492979;
		public static final int Teilnehmer = 2131492984;
		public static final int Ticket = 2131492988;
		public static final int TourOperator = 2131492991;
		public static final int Tourdata = 2131492992;
		public static final int WichtigeInfos = 2131492997;
		public static final int Zeit = 2131492998;
		public static final int dummy = 2131493063;
		public static final int e_Connection = 2131493064;
		public static final int einsaetzeAktualisiert = 2131493065;
		public static final int einsatzbeendet = 2131493066;
		public static final int einsatzbestaetigt = 2131493067;
		public static final int einsatzdefinitv = 2131493068;
		public static final int einsatzgestartet = 2131493069;
		public static final int einsatzpendent = 2131493070;
		public static final int hello_world = 2131493088;
		public static final int imeinsatz = 2131493092;
		public static final int menusaktualisiert = 2131493100;
		public static final int noConnection;
		public static final int refresh = 2131493120;
		public static final int refreshData1 = 2131493121;
		public static final int refreshData2 = 2131493122;
		public static final int refreshData3 = 2131493123;
		public static final int refreshData4 = 2131493124;
		public static final int refreshData4tmp = 2131493125;
		public static final int txt_Buchung = 2131493150;
		public static final int txt_BuchungEntfernt = 2131493151;
		public static final int txt_BuchungEntferntFrage = 2131493152;
		public static final int txt_BuchungEntferntFrageMitRF = 2131493155;
		public static final int txt_Buchung_title = 2131493156;
		public static final int txt_Ja = 2131493158;
		public static final int txt_Nein = 2131493160;
		public static final int txt_bis = 2131493161;
		public static final int txt_von = 2131493162;
		public static final int warten = 2131493168;

		static {
			KeineVerbindung = 2131492935;
			Neuesupdate = 2131492955;
			noConnection = 2131493110;
		}
	};
	@SuppressWarnings("all")
	public static final class style {

		public static final int AppBaseTheme = 2131558406;

		public static final int AppTheme = 2131558409;
	};
}
