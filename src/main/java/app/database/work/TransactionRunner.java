/*
 * Database access, plus running block inside a transaction of given type.
 */
package app.database.work;

import A0.u_2;

public interface TransactionRunner extends u_2 {
    Object withDatabase(X4.h_2 continuation);

    Object runTransaction(TransactionType type, f5.p_2 block, X4.h_2 continuation);
}
