package listeners;

import app.setlist2.ConfirmDialogListener;

/**
 * The name under which MainActivity implements the review question's listener
 * (app.setlist2.ConfirmDialogFragment requires its host to be a ConfirmDialogListener).
 */
public interface ReviewDialogHost extends ConfirmDialogListener {
}
