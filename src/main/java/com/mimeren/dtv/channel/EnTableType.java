/*
 * Four constants with no fields or behaviour of their own.
 */
package com.mimeren.dtv.channel;

/**
 * The player's database tables, as passed to clearTable, saveTable and restoreTable.
 */
public enum EnTableType {
    ALL, PROGRAME, TP, SATELLITE
}
