/*
 * Single callback, so the dialog needs no reference to its host's concrete class.
 */
package app.setlist2;

/**
 * Host of ConfirmDialogFragment (the review question): receives the answer, true for yes.
 */
public interface ConfirmDialogListener {
    void handleReviewResponse(boolean accepted);
}
