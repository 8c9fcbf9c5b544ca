/*
 * Tells reply handlers which kind of call the user started.
 */
package com.valvirex.open.api.impl;

public enum CallType {
	NEMO, MEETING
}
