/*
 * Holds the permission name string for C2D messages under this application id.
 */
package ch.tourdata.elnevan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ch.tourdata.chauffeurapp.sommer.permission.C2D_MESSAGE";
    }
}
