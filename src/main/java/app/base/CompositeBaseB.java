/*
 * Abstract base joining Disposable and Closeable, adding no members of its own.
 */
package app.base;

import common.Disposable;

import app.database.work.Closeable;

public abstract class CompositeBaseB implements Disposable, Closeable {
}
