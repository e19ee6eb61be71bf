/*
 * Transaction start modes, named like SQLite's BEGIN DEFERRED, IMMEDIATE and EXCLUSIVE.
 */
package app.database.work;

public enum TransactionType {
    DEFERRED,
    IMMEDIATE,
    EXCLUSIVE
}
