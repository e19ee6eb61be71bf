package app.setlist2;

/**
 * Host of ViewerSettingsDialogFragment: the PDF viewer, whose pager the dialog's switches refresh.
 */
public interface ViewerSettingsListener {
}
