/*
 * Single-method listener through which background work hands back its result object.
 */
package models;

public interface callback {
    public void onCallback(Object obj);
}
