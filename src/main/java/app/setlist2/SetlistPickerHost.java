package app.setlist2;

/**
 * Host of SetlistPickerDialog: the dialog requires its activity to be one (it casts it on
 * attach); the chosen setlist is handled by the dialog's own button listener, so the host is
 * called through no method.
 */
public interface SetlistPickerHost {
}
