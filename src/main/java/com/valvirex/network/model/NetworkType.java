package com.valvirex.network.model;

/**
 * Kind of the active network.
 */
public enum NetworkType {
    /**
     * NetworkInfo2 parcels these by name and reads them back with valueOf, so both sides need the
     * same names.
     */
    UN_KNOWN, ETHERNET, WIFI, MOBILE
}
